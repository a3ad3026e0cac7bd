/*
 * Answer wrapping one ClientTheme, client_theme, on top of BaseProtocol's error fields; it stays
 * null until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ClientTheme;

public class ClientThemesP extends BaseProtocol {
    private ClientTheme client_theme;

    public ClientTheme getClient_theme() {
        return client_theme;
    }

    public void setClient_theme(ClientTheme client_theme) {
        this.client_theme = client_theme;
    }
}
