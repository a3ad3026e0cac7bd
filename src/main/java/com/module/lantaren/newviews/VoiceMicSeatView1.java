/*
 * Renders one numbered microphone seat of a voice room: avatar, nickname, score text, mic on/off
 * icon, optional avatar frame, a speaking-wave animation and an interaction emoticon. setup must
 * run first: it stores the seat number and presenter, inflates one of two layouts depending on
 * auction mode, looks up the child views, resets the seat to empty and binds the click listener.
 * The host then drives it through updateSeat/resetSeat, startWave/stopWave and showEmoticon. The
 * shared seatUser field marks the seat as occupied when non-null and empty when null, and it
 * decides what a click on the seat does.
 */
package com.module.lantaren.newviews;

import svga.dynamic.PlaybackCallback;

import app.voice.room.LantaRenPresenter;

import app.presenter.ImageLoader;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AvatarFrameInfo;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.SeatUser;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.module.lantaren.R;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;

import app.log3.BaseLogListener;
import app.log3.LogBinder;
import app.callback.ConfirmCallback;

/**
 * 房间麦位UI组件
 */
public class VoiceMicSeatView1 extends LinearLayout implements View.OnClickListener {

    /**
     * Placeholder avatar that resetSeat shows while the seat is empty.
     */
    private static final int auctionSeatIcon = R.mipmap.icon_lantaren_seat_new_auction;
    /**
     * Created in setup; updateSeat and showEmoticon dereference it, so they need setup to have run
     * first.
     */
    private ImageLoader imageLoader = null;

    /**
     * Seat number from setup, used for the number label, the default nickname, the confirm-dialog
     * message and applySeat.
     */
    private int micNum;
    private TextView micNumText;
    private TextView nicknameText;
    private AnsenTextView seatHeartText;
    private SVGAImageView waveView;   // 音频波动效果
    private ImageView avatarView;     //头像
    private SVGAImageView frameView; // 麦位框
    private SVGAImageView micStatusView; // 麦位状态（开麦、闭麦）
    private SVGAImageView emoticonView;
    private View rootView;            // 容器

    private Context context;
    private LantaRenPresenter presenter;
    private SeatUser seatUser;
    private LantaRenView1.SeatCallback seatCallBack;
    /**
     * Built lazily on the first empty-seat click and then reused, so its message keeps the micNum
     * it was created with.
     */
    private LantaRenConfirmDialog confirmDialog;

    public VoiceMicSeatView1(Context context) {
        this(context, null);
    }

    public VoiceMicSeatView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Maps p to frame visibility: 0 shows the frame only when a seat user has noble level 6 or 7,
     * while any other p, or an empty seat, hides it.
     */
    private CustomerCallback callBack = new CustomerCallback() {
        @Override
        public void customerCallback(int p) {
            if (p == 0) {
                if (seatUser == null) {
                    frameView.setVisibility(GONE);
                    return;
                }
                if (seatUser.getNoble_level() == 6 || seatUser.getNoble_level() == 7) {
                    frameView.setVisibility(VISIBLE);
                } else {
                    frameView.setVisibility(GONE);
                }
            } else {
                frameView.setVisibility(GONE);
            }
        }
    };

    /**
     * 申请麦位确认框回调
     */
    private ConfirmCallback dialogCallback = new ConfirmCallback() {
        @Override
        public boolean onConfirm(Object object) {
            if (presenter != null) {
                presenter.applySeat(micNum);
            }
            return false;
        }

        @Override
        public void onCancel(Object object) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }
    };

    private void bindClickListener() {
        // Clicks are bound to rootView, whose id rl_mic_root is the only id onClick acts on.
        rootView.setOnClickListener(VoiceMicSeatView1.this);
    }

    /**
     * 显示互动魔法表情
     */
    public void showEmoticon(SeatUser interactipnSeatUser) {
        // A null argument is ignored; a new emoticon stops any one still playing before it
        // replaces it.
        if (interactipnSeatUser != null) {
            if (emoticonView.getVisibility() == VISIBLE) {
                emoticonView.stopAnimation();
            }
            // micStatusCallback's onStart redraws the mic status icon from the current seatUser.
            emoticonView.setCallback(micStatusCallback);
            emoticonView.setVisibility(VISIBLE);
            emoticonView.setLoops(1);
            // A URL containing ".svga" plays once as an SVGA animation; anything else, for example
            // a ".png" URL, goes through imageLoader as a static image.
            if (interactipnSeatUser.getEmoticon_url().contains(".svga")) {
                emoticonView.setLoops(1);
                emoticonView.loadUrl(interactipnSeatUser.getEmoticon_url());
            } else {
                imageLoader.displayImage(interactipnSeatUser.getEmoticon_url(), emoticonView);
            }
        }
    }

    /**
     * 更新麦上的人
     */
    public void updateSeat(SeatUser seatUser) {
        // A null argument leaves the previous occupant shown; resetSeat is what clears the seat.
        if (seatUser == null) {
            return;
        }
        this.seatUser = seatUser;
        imageLoader.displayImage(this.seatUser.getAvatar_url(), avatarView);
        // Stops any animation on the status view before a static icon replaces it; mic_status 1
        // shows the open icon and any other value, e.g. 0, shows the closed one.
        micStatusView.stopAnimation();
        micStatusView.setVisibility(VISIBLE);
        if (this.seatUser.getMic_status() == 1) {
            micStatusView.setImageResource(R.mipmap.icon_mic_voice_open_new);
        } else {
            micStatusView.setImageResource(R.mipmap.icon_mic_voice_close_new);
        }
        if (!TextUtils.isEmpty(this.seatUser.getNickname())) {
            // The nickname is parsed as HTML rather than shown as plain text.
            nicknameText.setText(Html.fromHtml(this.seatUser.getNickname()));
        } else {
            nicknameText.setText("");
        }

        //麦位框

        AvatarFrameInfo seatFrame = this.seatUser.getAvatar_frame_info();
        // The frame shows only when round_tag_url is non-empty and the info reports an image or
        // SVGA type; in every other case the animation is stopped and the view hidden.
        if (seatFrame != null && !TextUtils.isEmpty(seatFrame.getRound_tag_url())) {
            if (seatFrame.isImage()) {
                frameView.setVisibility(VISIBLE);
                imageLoader.displayImage(seatFrame.getRound_tag_url(), frameView);
            } else if (seatFrame.isSvga()) {
                frameView.setVisibility(VISIBLE);
                frameView.loadUrl(seatFrame.getRound_tag_url());
            } else {
                frameView.stopAnimation(true);
                frameView.setVisibility(GONE);
            }
        } else {
            frameView.stopAnimation(true);
            frameView.setVisibility(GONE);
        }
        // An empty score text is shown as "0".
        if (!TextUtils.isEmpty(this.seatUser.getScore_text())) {
            seatHeartText.setText(this.seatUser.getScore_text());
        } else {
            seatHeartText.setText("0");
        }
    }

    /**
     * 开始音频波动
     */
    public void startWave(SeatUser seatUser) {
        // A null user is ignored, and a call arriving while a previous load is still pending
        // returns early.
        if (seatUser != null) {
            if (waveRunning) return;
            waveView.stopAnimation();
            // Each start attaches a fresh listener; its onStart and onEnd clear waveRunning so
            // that later calls can restart the wave.
            waveView.setCallback(new BaseLogListener() {
                @Override
                public void onPause() {
                    LogBinder.attach(this);
                }

                @Override
                public void onStart() {
                    waveRunning = false;
                }

                @Override
                public void onEnd() {
                    waveRunning = false;
                    LogBinder.detach(this);
                }

                @Override
                public void onProgress(int i, double v) {
                    LogBinder.configure(this, i, v);
                }
            });
            // Set before the source is assigned so that a repeat call arriving before onStart is
            // dropped.
            waveRunning = true;
            waveView.setVisibility(VISIBLE);
            waveView.setLoops(1);
            // Noble level 8 or higher picks the noble asset whatever the sex, e.g. level 9 with
            // sex 1; below that, sex 1 picks the boy asset and any other value the girl asset.
            if (seatUser.getNoble_level() >= 8) {
                waveView.setSource("lantaren_seat_wave_noble_eight_circle.svga");
            } else {
                if (seatUser.getSex() == 1) {
                    waveView.setSource("lantaren_seat_wave_boy_new.svga");
                } else {
                    waveView.setSource("lantaren_seat_wave_girl_new.svga");
                }
            }
        }
    }

    public int getMicNum() {
        return micNum;
    }

    public SeatUser getSeatUser() {
        return this.seatUser;
    }

    /**
     * 停止音频波动
     */
    public void stopWave() {
        MLog.d("shizhe", "stopWaveFrame " + (seatUser == null));
        // Clears the flag too, so the next startWave is not blocked; unlike resetSeat it leaves
        // the view's visibility unchanged.
        waveView.stopAnimation(true);
        waveRunning = false;
    }

    /**
     * Set when startWave begins loading and cleared when the animation reports onStart, so it only
     * blocks repeat calls while a load is pending. stopWave, resetSeat and the animation end clear it.
     */
    private boolean waveRunning;
    /**
     * 表情动画回调，恢复麦位状态图标
     */
    private PlaybackCallback micStatusCallback = new PlaybackCallback() {
        // Only onStart does work: as the emoticon begins, the mic icon is restored from seatUser,
        // or hidden when the seat is empty.
        @Override
        public void onStart() {
            if (seatUser == null) {
                micStatusView.setVisibility(GONE);
            } else {
                micStatusView.stopAnimation();
                micStatusView.setVisibility(VISIBLE);
                if (seatUser.getMic_status() == 1) { //麦位开关麦状态
                    micStatusView.setImageResource(R.mipmap.icon_mic_voice_open_new);
                } else {
                    micStatusView.setImageResource(R.mipmap.icon_mic_voice_close_new);
                }
            }
        }


        @Override
        public void onPause() {

        }

        @Override
        public void onEnd() {
        }

        @Override
        public void onProgress(int p1, double p2) {

        }

    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_mic_root) {
            if (presenter == null) {
                MLog.i("full_vocie_room", "VoiceMicSeatView1 presenter = null 了");
                return;
            }
            // An occupied seat goes to onSeatUserClick with the room id; an occupied seat with no
            // callback set falls into the empty-seat branch below.
            if (seatUser != null && seatCallBack != null) {
                seatCallBack.onSeatUserClick(presenter.getRoomId(), seatUser);
            } else {
                // getLantaRen() must return a FamilyVoiceRoomP here, or the cast throws
                // ClassCastException.
                FamilyVoiceRoomP lantaRenP = (FamilyVoiceRoomP) presenter.getLantaRen();
                if (lantaRenP == null) return;
                // Managers, or a reserved seat, apply at once without a dialog.
                if (lantaRenP.isManager() || presenter.isSeatReserved()) {
                    presenter.applySeat(micNum);
                } else {
                    // An open seat is handed to the callback when one is set; with no callback it
                    // falls through to the confirm dialog.
                    if (presenter.isSeatOpen()) {
                        if (seatCallBack != null) {
                            seatCallBack.onEmptySeatClick();
                            return;
                        }
                    }
                    // The dialog is attached to the activity RuntimeData reports as current when
                    // it is first built.
                    if (confirmDialog == null) {
                        confirmDialog = new LantaRenConfirmDialog(RuntimeData.getInstance().getCurrentActivity(), "",
                                "是否要申请" + micNum + "号麦", "", dialogCallback);
                    }
                    // Button texts are reapplied on every show.
                    confirmDialog.setCancelText("取消");
                    confirmDialog.setConfirmText("确认");
                    confirmDialog.show();
                }
            }
        }
    }

    /**
     * 重置麦位
     */
    public void resetSeat() {
        MLog.d("shizhe", "resetSeatInfo ");
        //头像
        avatarView.setImageResource(auctionSeatIcon);
        waveView.stopAnimation(true);
        waveRunning = false;
        frameView.stopAnimation(true);
        waveView.setVisibility(GONE);
        frameView.setVisibility(GONE);
        emoticonView.setVisibility(GONE);
        //麦位开关麦效果
        micStatusView.setVisibility(GONE);
        micStatusView.setSelected(true);
        // Auction rooms show the "虚位以待" placeholder; otherwise micNum 3 gives "3号麦位".
        if (isAuctionMode()) {
            nicknameText.setText("虚位以待");
        } else {
            nicknameText.setText(micNum + "号麦位");
        }
        micNumText.setText(String.valueOf(micNum));
        seatHeartText.setText(String.valueOf(0));
        // Cleared last; a null seatUser is what makes onClick and the emoticon callback treat the
        // seat as empty.
        seatUser = null;
    }

    public void setup(int seatNum, LantaRenPresenter presenter) {
        this.micNum = seatNum;
        this.presenter = presenter;
        imageLoader = new ImageLoader(-1);
        View view;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // isAuctionMode reads the presenter just assigned above, so the assignment must come
        // first. Auction seats are a seventh of the screen width and 80dp tall, others a quarter
        // and 112dp; on a 1080px screen that is 154px (1080/7 truncated) versus 270px.
        if (isAuctionMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_voice_mic_new_auction, this, true);
            lp.width = DisplayHelper.getWidthPixels() / 7;
            lp.height = DisplayHelper.dp2px(80);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_voice_mic_new, this, true);
            lp.width = DisplayHelper.getWidthPixels() / 4;
            lp.height = DisplayHelper.dp2px(112);
        }
        setGravity(Gravity.CENTER);
        // inflate with attachToRoot true returns the root, so view is this seat view itself and
        // receives these RelativeLayout params.
        view.setLayoutParams(lp);

        waveView = findViewById(R.id.svga_voice_wave);
        avatarView = findViewById(R.id.iv_mic_avatar);
        frameView = findViewById(R.id.iv_frame);
        micStatusView = findViewById(R.id.iv_mic_status);
        nicknameText = findViewById(R.id.tv_mic_nickname);
        micNumText = findViewById(R.id.tv_mic_num);
        seatHeartText = findViewById(R.id.tv_seat_heart);
        rootView = findViewById(R.id.rl_mic_root);
        emoticonView = findViewById(R.id.svga_mic_emticons);

        // resetSeat and bindClickListener dereference the child views, so they must follow the
        // findViewById lookups.
        resetSeat();
        bindClickListener();
    }

    public void setCallBack(LantaRenView1.SeatCallback callBack) {
        // May be replaced at any time; with a null callback, clicks fall through to the applySeat
        // or dialog paths.
        this.seatCallBack = callBack;

    }

    private boolean isAuctionMode() {
        // False when the presenter or its room data is missing. setup picks the layout from this
        // once, while resetSeat re-reads it for the placeholder text on each call.
        return presenter != null && presenter.getLantaRen() != null && presenter.getLantaRen().isAuction();
    }
}
