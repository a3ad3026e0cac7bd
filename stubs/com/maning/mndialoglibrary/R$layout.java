// Stand-in for the R.layout of MNProgressHUD (com.maning.mndialoglibrary), which no registry serves;
// its resources live in src/main/res and the app's R gives their ids.
package com.maning.mndialoglibrary;

public final class R$layout {
    public static final int mn_progress_dialog_layout = com.app.base.R.layout.mn_progress_dialog_layout;
}
