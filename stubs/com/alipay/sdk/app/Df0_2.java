// Stand-in for the Alipay SDK's environment switch (its EnvUtils), which can't be had here.
package com.alipay.sdk.app;

public class Df0_2 {
    private static volatile boolean sandbox;

    /** Whether the SDK talks to Alipay's sandbox; never so here unless set. */
    public static boolean Df0() {
        return sandbox;
    }

    public static void setSandbox(boolean value) {
        sandbox = value;
    }
}
