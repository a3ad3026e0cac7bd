// Stand-in for the R.string of MNProgressHUD (com.maning.mndialoglibrary), which no registry serves;
// its resources live in src/main/res and the app's R gives their ids.
package com.maning.mndialoglibrary;

public final class R$string {
    public static final int loading = com.app.base.R.string.loading;
}
