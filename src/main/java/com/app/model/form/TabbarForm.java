package com.app.model.form;

import java.util.HashMap;

/**
 * Names the main-screen tab to show ("name") and its parameters.
 */
public class TabbarForm extends Form {
    private HashMap<String, Object> params;

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
