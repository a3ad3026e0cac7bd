/*
 * Wraps one list of Button entries, with a getter and setter, over BaseProtocol.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class ProductChannels extends BaseProtocol {
    private List<Button> config_buttons;

    /**
     * Returns the stored list itself, so changes the caller makes show up here too.
     */
    public List<Button> getConfig_buttons() {
        return config_buttons;
    }

    public void setConfig_buttons(List<Button> config_buttons) {
        this.config_buttons = config_buttons;
    }
}
