package com.app.plugin;

import com.app.model.CustomerCallback;

import java.io.File;

/**
 * A downloaded resource plugin; filePath is the folder it is unpacked in. A plugin with a native
 * library (soName) loads it from there; the plugin manager loads its plugins one after another.
 */
public class PluginB {
    private String filePath;
    public String key;
    private int priority;
    private String soName;
    private boolean finished;
    private CustomerCallback pluginManagerCallback;
    private CustomerCallback afterSoLoadCallback;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSoName() {
        return soName;
    }

    public void setSoName(String soName) {
        this.soName = soName;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setPluginManagerCallback(CustomerCallback callback) {
        this.pluginManagerCallback = callback;
    }

    public CustomerCallback getAfterSoLoadCallback() {
        return afterSoLoadCallback;
    }

    public void setAfterLoadCallback(CustomerCallback callback) {
        this.afterSoLoadCallback = callback;
    }

    /**
     * Loads the native library once; callback (may be null), the after-load callback and the
     * manager hear 0 when it loaded (or there is none) and -1 when it failed, which ends the
     * manager's chain.
     */
    public void load(CustomerCallback callback) {
        int result = 0;
        if (soName != null && filePath != null) {
            try {
                System.load(new File(filePath, soName).getAbsolutePath());
            } catch (Throwable e) {
                result = -1;
            }
        }
        finished = true;
        for (CustomerCallback c : new CustomerCallback[]{callback, afterSoLoadCallback, pluginManagerCallback}) {
            if (c != null) {
                c.customerCallback(result);
            }
        }
    }
}
