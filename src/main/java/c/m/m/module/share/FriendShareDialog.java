/*
 * Bottom sheet that asks FriendSharePresenter for the followed users as soon as it is built and
 * lists them as tappable rows. A tap hands that user to the presenter, which posts the share and
 * calls back onShared, where the dialog shows a toast and closes. The presenter carries the
 * ShareParam set in the constructor.
 */
package c.m.m.module.share;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;

import java.util.List;

import c.m.m.share.R;

/**
 * Shares a thing (ShareParam) with one of the people the user follows, in the app: the list
 * comes from the server, and a tap on a name shares it with that person.
 */
public class FriendShareDialog extends BaseDialog implements FriendShareView {
    private FriendSharePresenter presenter;

    public FriendShareDialog(Activity activity, ShareParam param) {
        super(activity, R.style.bottom_dialog);
        presenter.setParam(param);
        setContentView(R.layout.dialog_share_friends);
        // Full width, as high as its content and pinned to the bottom; these settings are skipped
        // when the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        presenter.loadFriends();
    }

    @Override
    public FriendSharePresenter getPresenter() {
        // Built on the first call and reused after that, so every caller gets the same presenter,
        // the one holding the param.
        if (presenter == null) {
            presenter = new FriendSharePresenter(this);
        }
        return presenter;
    }

    @Override
    public void showFriends(List<User> friends) {
        LinearLayout list = findViewById(R.id.ll_share_friends);
        // Cleared first so that a second call replaces the rows instead of adding to them; an
        // empty list leaves only the empty label showing.
        list.removeAllViews();
        findViewById(R.id.tv_share_friends_empty).setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
        for (final User friend : friends) {
            TextView row = new TextView(getContext());
            row.setText(friend.getNickname());
            row.setTextSize(16);
            row.setPadding(48, 32, 48, 32);
            row.setOnClickListener(v -> presenter.shareTo(friend));
            list.addView(row);
        }
    }

    @Override
    public void onShared(User friend) {
        showToast(getContext().getString(R.string.share_sent_to_friend, friend.getNickname()));
        dismiss();
    }
}
