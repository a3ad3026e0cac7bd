/*
 * Holds a theme file's URL and an integer version code as plain getter and setter fields, with no
 * comparison logic.
 */
package com.app.model.protocol.bean;

public class ClientTheme {
    private String file_url;
    private int version_code;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
