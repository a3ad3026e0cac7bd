/*
 * A seat tile in the gift panel that shows one seat's avatar and mic label and lets the user
 * toggle that seat's selection. initView must run after construction and before any other method,
 * because it inflates the layout, finds the views and creates the ImageLoader, and the
 * constructors do none of this. bindUser attaches a SeatUser and clears its selection. A tap flips
 * the selection on both the SeatUser and the views and reports it through SeatSelectCallback.
 * resetUserInfo detaches the user, so later taps do nothing.
 */
package app.lantaren.giftview;

import app.presenter.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.SeatUser;
import com.app.util.MLog;

import app.ui.DebouncedClickListener;

/**
 * 选择麦位用户
 */

public class LantarenGiftUserView extends LinearLayout {

    public Context context;
    public View rootLayout;
    public ImageView avatar;
    public TextView micNumText;
    public ImageLoader imageLoader;
    public SeatSelectCallback callback;
    public String micNum;
    public int micIndex = 0;
    public SeatUser user;


    public LantarenGiftUserView(Context context) {
        this(context, null);
    }

    public void setCallBack(SeatSelectCallback callback){
        this.callback = callback;
    }

    /**
     * Changes selection without notifying the callback, and only while a user is bound.
     */
    public void setSelect2(boolean isSelect) {
        if (user == null) {
            return;
        }
        user.setSelect(isSelect);
        avatar.setSelected(isSelect);
        micNumText.setSelected(isSelect);
    }

    public void initView(int micNum, String micText){
        this.micIndex = micNum;
        this.micNum = micText;
        imageLoader = new ImageLoader(-1);
        LayoutInflater.from(context).inflate(R.layout.item_lantaren_giftview_select_user, this, true);
        rootLayout = findViewById(R.id.rl_root);
        avatar = findViewById(R.id.iv_avatar);
        avatar.setSelected(false);
        micNumText = findViewById(R.id.tv_mic_num_text);
        micNumText.setText(this.micNum);
        resetUserInfo();
        setupClick();
    }

    public LantarenGiftUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 重置用户信息
    public void resetUserInfo() {
        MLog.d("DevLog", "resetUserInfo ");
        avatar.setSelected(false);
        micNumText.setSelected(false);
        user = null;
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Taps are ignored until both a callback and a user are present; the new state is
            // written onto the SeatUser itself, so the callback receives the updated flag.
            if (v.getId() == R.id.rl_root) {
                if (callback == null || user == null) {
                    return;
                }
                boolean select = !user.isSelect();
                user.setSelect(select);
                avatar.setSelected(select);
                micNumText.setSelected(select);
                callback.onUserSelected(user);
            }
        }
    };

    public final void setupClick() {
        rootLayout.setOnClickListener(clickListener);
    }

    public void bindUser(SeatUser user) {
        if (user == null) {
            return;
        }
        this.user = user;
        // A bound user always starts unselected, overwriting any selection the SeatUser already
        // carried.
        user.setSelect(false);
        avatar.setSelected(false);
        micNumText.setSelected(false);
        imageLoader.display(this.user.getAvatar_url(), avatar);
    }


    public interface SeatSelectCallback {
        void onUserSelected(SeatUser user);
    }
}
