/*
 * Renders the header for a call: the other party's avatar, nickname, age and optional city,
 * occupation, id and noble icon. It also shows warning, profit, price, low-balance and
 * pay-reminder texts. bind picks the other party and decides whether the header shows, based on
 * the accept state, fr value and direction. The show* methods and bindRecharge each update one
 * line independently. Taps on the close button and on the low-balance text go through one
 * debounced listener, either to the CloseListener or to the session holder's recharge screen.
 */
package com.app.calldialog.view;

import app.presenter.ImageLoader;

import android.content.Context;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.HtmlImageGetter;
import com.app.views.MarqueeTextView;

import app.ui.DebouncedClickListener;

import video.agora.AgoraEngineProxy;

import app.api2.AppServices;

public class TopInfoView extends RelativeLayout {

    public User user;
    public ImageView avatarView;
    public TextView nicknameView;
    public AnsenTextView occupationView;
    public AnsenTextView ageView;
    public ImageView nobleView;
    public ImageView closeView;
    public TextView idView;

    public AnsenTextView profitTipView;
    public ImageLoader avatarLoader = null;
    public AnsenTextView cityView;
    public AnsenTextView priceView;
    public CloseListener callback = null;
    public AnsenTextView balanceInsufficientView;
    public MarqueeTextView warningView;
    public AnsenTextView priceRemindView;
    /**
     * Last recharge offer passed to bindRecharge; a tap on the low-balance text opens it.
     */
    public Recharge recharge;

    public interface CloseListener {
        void onClose();
    }

    public TopInfoView(Context context) {
        this(context, null);
    }

    public TopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Scheduled by showPayTip to end the reminder after its display time.
     */
    private void hidePriceRemind(){
        priceRemindView.setVisibility(GONE);
    }


    /**
     * Vibrates for the given milliseconds through the system vibrator service; bind passes 300.
     */
    public void vibrate2(int milliseconds, Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Returns early when the layout has no low-balance view. A null recharge makes the text
     * INVISIBLE, which keeps its space, and leaves the stored recharge as it was. The content is
     * parsed as HTML.
     */
    public void bindRecharge(final Recharge recharge) {
        if (balanceInsufficientView == null) {
            return;
        }
        if (recharge != null) {
            this.recharge = recharge;
            String content = recharge.getContent();
            balanceInsufficientView.setText(Html.fromHtml(content));
            balanceInsufficientView.setVisibility(VISIBLE);
        } else {
            balanceInsufficientView.setVisibility(INVISIBLE);
        }
    }

    /**
     * All actions, including opening recharge, are skipped while no callback is set.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (callback == null) {
                return;
            }
            if (id == R.id.iv_dialog_close) {
                callback.onClose();
            } else if (id == R.id.tv_balance_insufficient) {
                if (recharge != null) {
                    AppServices.getSessionHolder().openRecharge(recharge);
                }
            }
        }
    };

    /**
     * Audit mode inflates a separate layout. Many lookups below are null-checked later, so either
     * layout can omit those views. The close button and low-balance text are used unguarded here,
     * so both layouts must contain them.
     */
    public void initView(Context context) {
        View view;
        if (AppServices.getSessionHolder().isAuditMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_top_info_au, this, true);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_top_info, this, true);
        }
        avatarLoader = new ImageLoader(-1);

        RelativeLayout userLayout = view.findViewById(R.id.rl_user);
        avatarView = view.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        ageView = view.findViewById(R.id.tv_age);
        idView = view.findViewById(R.id.tv_id);
        nobleView = view.findViewById(R.id.iv_noble);
        closeView = view.findViewById(R.id.iv_dialog_close);
        profitTipView = view.findViewById(R.id.tv_profit_tip);
        cityView = view.findViewById(R.id.tv_city);
        occupationView = view.findViewById(R.id.tv_occupation);
        priceView = view.findViewById(R.id.tv_price);
        balanceInsufficientView = view.findViewById(R.id.tv_balance_insufficient);
        warningView = view.findViewById(R.id.tv_warning_tip);
        priceRemindView = view.findViewById(R.id.tv_price_remind);

        balanceInsufficientView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }

    /**
     * Visibility rules, in order. An accepted dialog shows, and it vibrates for 300 ms when fr is
     * "fast" and the engine is not silent. A dialog whose fr is throw_ball, single, opposite or
     * video_dating shows while isCall holds. Any other fast dialog shows. Anything else hides and
     * returns without touching the content. For example, an unaccepted dialog with fr "single"
     * shows only when isCall is true.
     */
    public void bind(AgoraDialog dialog) {
        if (dialog == null) {
            return;
        }
        // The displayed user is the receiver when this side placed the call, otherwise the sender.
        // Without one, nothing changes.
        if (dialog.isICall()) {
            user = dialog.getReceiver();
        } else {
            user = dialog.getSender();
        }
        if (user == null) {
            return;
        }
        if (dialog.isAccept()) {
            setVisibility(VISIBLE);
            if (TextUtils.equals(dialog.getFr(), "fast") && !AgoraEngineProxy.getInstance().isSilentMode()) {
                vibrate2(300, getContext());
            }
        } else if ((TextUtils.equals(dialog.getFr(), "throw_ball") || TextUtils.equals(dialog.getFr(), "single")
                || TextUtils.equals(dialog.getFr(), "opposite")
                || TextUtils.equals(dialog.getFr(), "video_dating")) && dialog.isCall()) {
            setVisibility(VISIBLE);
        } else if (TextUtils.equals(dialog.getFr(), "fast")) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        avatarLoader.loadWithDefault(user.getAvatar_url(), avatarView, BaseUtil.getDefaultAvatar(user.getSex()));
        nicknameView.setText(user.getNickname());
        ageView.setText(user.getAge());
        // City and occupation are shown only when non-empty. An empty value on a later bind leaves
        // the earlier text and visibility in place.
        if (cityView != null && !TextUtils.isEmpty(user.getCity_name())) {
            cityView.setText(user.getCity_name());
            cityView.setVisibility(VISIBLE);
        }

        if (occupationView != null && !TextUtils.isEmpty(user.getOccupation())) {
            occupationView.setText(user.getOccupation());
            occupationView.setVisibility(VISIBLE);
        }

        ageView.Ni2(user.isMan(), true);
        if (idView != null) {
            idView.setText("ID:" + user.getId());
        }
        // The noble icon loads only for a non-empty URL, while its visibility follows isNoble
        // alone.
        if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
            avatarLoader.load(user.getNoble_icon_url(), nobleView);
        }
        nobleView.setVisibility(user.isNoble() ? VISIBLE : GONE);
        // The close button appears only once the call is accepted.
        if (dialog.isAccept()) {
            closeView.setVisibility(VISIBLE);
        } else {
            closeView.setVisibility(GONE);
        }
        showWarning(dialog.getSystem_tip());
    }

    /**
     * Sets the warning only while it is not already visible, so the first non-empty warning stays
     * for the view's lifetime. Empty input changes nothing.
     */
    public void showWarning(String warning) {
        if (warningView == null) {
            return;
        }
        if (!TextUtils.isEmpty(warning) && warningView.getVisibility() != VISIBLE) {
            warningView.setText(Html.fromHtml(warning));
            warningView.setVisibility(VISIBLE);
        }
    }

    /**
     * On detach, the marquee view's focused flag is cleared and truncation moves to the start.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (warningView != null) {
            warningView.setFocused(false);
            warningView.setEllipsize(TextUtils.TruncateAt.START);
        }
    }

    /**
     * The text is set in a posted runnable, after the view has been laid out, and its HTML may
     * include images resolved by HtmlImageGetter. Visibility changes immediately, and an empty tip
     * hides the view.
     */
    public void showProfitTip(final String tip) {
        if (profitTipView == null) {
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            profitTipView.post(new Runnable() {
                @Override
                public void run() {
                    profitTipView.setText(Html.fromHtml(tip, new HtmlImageGetter(profitTipView), null));
                }
            });
            profitTipView.setVisibility(VISIBLE);
        } else {
            profitTipView.setVisibility(GONE);
        }
    }

    /**
     * An empty or null price clears the text and hides the view; otherwise the price is shown as
     * HTML.
     */
    public void showPriceTip(String price) {
        if (priceView != null) {
            priceView.setText(TextUtils.isEmpty(price) ? "" : Html.fromHtml(price));
            priceView.setVisibility(TextUtils.isEmpty(price) ? GONE : VISIBLE);
        }
    }

    public void setCallBack(CloseListener callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when the view or the info is missing; an empty title hides the reminder at
     * once.
     */
    public void showPayTip(AgoraDialog.HeartBeatChallengeInfo heartBeatChallengeInfo) {
        if (priceRemindView == null || heartBeatChallengeInfo == null)
            return;
        String title = heartBeatChallengeInfo.getPay_tip_title();
        if (TextUtils.isEmpty(title)) {
            //不显示文字
            priceRemindView.setVisibility(GONE);
        } else {
            // isShown is false when this view or any ancestor is hidden. So repeat calls while the
            // reminder shows neither change the text nor add another hide timer.
            if (!priceRemindView.isShown()) {
                //未显示时才设置文字和显示时长
                int showSeconds = heartBeatChallengeInfo.getPay_tip_show_seconds() > 1 ? heartBeatChallengeInfo.getPay_tip_show_seconds() : 3;
                priceRemindView.setText(Html.fromHtml(heartBeatChallengeInfo.getPay_tip_title()));
                priceRemindView.setVisibility(VISIBLE);
                //定时隐藏
                priceRemindView.postDelayed(this::hidePriceRemind, showSeconds * 1000);
            }
        }
    }
}
