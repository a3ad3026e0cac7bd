// Stand-in for the R.style of MNProgressHUD (com.maning.mndialoglibrary), which no registry serves;
// its resources live in src/main/res and the app's R gives their ids.
package com.maning.mndialoglibrary;

public final class R$style {
    public static final int MNCustomDialog = com.app.base.R.style.MNCustomDialog;
}
