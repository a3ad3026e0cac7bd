package com.app.util;

/**
 * The places in the app where an ad can be shown; the server keeps one ad slot for each.
 */
public enum SceneFromConst {
    SPLASH,
    SIGN_IN,
    TASK,
    /** The main screen's banner. */
    MAIN;

    /** The scene's name as the server knows it ("sign_in"). */
    public String getScene() {
        return name().toLowerCase();
    }
}
