package yuanfentab;

import com.app.dialog.ConfirmDialog;

import c.m.m.yuanfen.YuanFenTabFragmentCMM;

/**
 * The filter dialog saved a new filter: the recommend page loads again under it.
 */
public class FiltrateDialogListener implements ConfirmDialog.DialogListener {
    private final YuanFenTabFragmentCMM fragment;

    public FiltrateDialogListener(YuanFenTabFragmentCMM fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogAction(String tag) {
    }

    @Override
    public void onConfirm(String tag, String content) {
        if (fragment.recommendFragment != null && fragment.recommendFragment.isAdded()) {
            fragment.recommendFragment.refreshData();
        }
    }
}
