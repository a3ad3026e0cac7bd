// Stand-in for the R.id of MNProgressHUD (com.maning.mndialoglibrary), which no registry serves;
// its resources live in src/main/res and the app's R gives their ids.
package com.maning.mndialoglibrary;

public final class R$id {
    public static final int dialog_window_background = com.app.base.R.id.dialog_window_background;
    public static final int dialog_view_bg = com.app.base.R.id.dialog_view_bg;
    public static final int progress_wheel = com.app.base.R.id.progress_wheel;
    public static final int tv_show = com.app.base.R.id.tv_show;
    public static final int iv_state = com.app.base.R.id.iv_state;
}
