/*
 * Holds two URLs for a medal, an icon and an SVGA file, each with a getter and setter, on top of
 * BaseProtocol.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Medals extends BaseProtocol {
    private String icon_url;
    private String svga_url;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }
}
