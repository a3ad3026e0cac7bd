package com.tencent.wxop.stat;

/**
 * Stand-in for the Tencent MTA statistics SDK's configuration class (not served by any registry):
 * only the hook app.stat.StatLogger calls after each line it logs, which hands back the custom
 * logger an app may register. None is registered here.
 */
public final class Qc21_2 {

    public static Object MA5() {
        return null;
    }
}
