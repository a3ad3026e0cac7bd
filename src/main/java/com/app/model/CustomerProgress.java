package com.app.model;

/**
 * How far an upload has got: bytes sent of the total; once finished, url is where the server
 * serves the file, or null when the upload failed.
 */
public class CustomerProgress {
    private long current;
    private long total;
    private boolean finished;
    private String url;

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
