package com.app.plugin;

/**
 * A downloaded resource plugin; filePath is the folder it is unpacked in.
 */
public class PluginB {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
