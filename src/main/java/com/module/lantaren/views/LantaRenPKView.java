/*
 * Shows a voice-room PK bar: both sides' names and avatars, a score bar sized by our share of the
 * total score, two contribution lists, a countdown, and mic and chat switches. updateFight is the
 * main entry. It stores the fight, fills the header, restarts the countdown, sizes the bar, clears
 * both lists and syncs the switches; setRanks or setOtherRanks then fill the lists. User actions
 * leave through the PKCallback given to setCallBack. The countdown is kept as an elapsed-realtime
 * deadline, so the timer is cancelled on detach and rebuilt from the remaining seconds on
 * reattach.
 */
package com.module.lantaren.views;

import app.presenter.ImageLoader;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DebouncedClickListener;
import familyroom.FamilyLantaRenPresenter;
import app.videocall.TimeFormatter;

import lantaren.adapter.PkContributionAdapter;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomFight;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.lantaren.R;

import java.util.List;

/**
 * 语音房- PK条控件
 */
public class LantaRenPKView extends RelativeLayout {

    /**
     * Events this view forwards to its owner. Every method is invoked only when a callback has
     * been set.
     */
    public static interface PKCallback {
        public void onContributionClicked(User user, boolean isChecked);

        public void onCenterSwitched(boolean isScored);

        public void onMicsSwitched(boolean isOn);

        public void onChatSwitched(boolean isOn);

        public void onCountdownWarning(boolean show);
    }

    /**
     * Width floor for our score bar, and also the space always left for the other side, so the bar
     * is clamped into [minBarWidth, maxBarWidth - minBarWidth].
     */
    public static int minBarWidth = DisplayHelper.dp2px(65);
    /**
     * Static, so it is shared by all instances and is overwritten by every constructor call.
     */
    public static int maxBarWidth; // 进度条最大值

    public PKCallback callBack;
    public FamilyLantaRenPresenter presenter;
    public VoiceRoomFight fight; // 当前PK信息

    public ImageView leftAvatar;
    public TextView leftName;
    public ImageView rightAvatar;
    public TextView rightName;
    public AnsenTextView ourContribution;
    public AnsenTextView othersContribution;
    public RecyclerView myContributionList;
    public PkContributionAdapter myContributionAdapter;
    public RecyclerView otherContributionList;
    public PkContributionAdapter otherContributionAdapter;
    /**
     * Taken from the fight in updateFight and used as the selected state of both score labels.
     */
    public boolean isRedTeam = true; // 是否为红队员
    public View centerSwitchLayout;
    public AnsenImageView centerSwitch; // 开关PK按钮
    public View contributionLayout;
    public SwitchButton micsSwitch; // 控制麦开关
    public SwitchButton chatSwitch; // 控制聊天开关
    public TextView timerText;
    public TextView timerText1;
    public View switchLayout;
    public View chatTitle;
    public View micTitle;
    public View pkTimerLayout;

    public CountDownTimer timer;
    /**
     * Deadline in SystemClock.elapsedRealtime milliseconds, which onAttachedToWindow uses to
     * rebuild the timer.
     */
    private long countdownEnd; // 倒计时结束时刻
    public ImageLoader imageLoader = new ImageLoader();

    public LantaRenPKView(Context context) {
        this(context, null);
    }

    public LantaRenPKView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Taking the shorter screen side keeps the bar width the same in portrait and landscape.
        maxBarWidth = Math.min(DisplayHelper.getWidthPixels(),
                DisplayHelper.getHeightPixels()) - DisplayHelper.dp2px(94);

        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_voice_room_pk, this, true);
        centerSwitchLayout = view.findViewById(R.id.ll_center_switch);
        centerSwitch = (AnsenImageView) view.findViewById(R.id.iv_center_switch);

        // 用户名
        leftName = (TextView) view.findViewById(R.id.tv_left_name);
        rightName = (TextView) view.findViewById(R.id.tv_right_name);

        ourContribution = (AnsenTextView) view.findViewById(R.id.tv_our_contribution);
        othersContribution = (AnsenTextView) view.findViewById(R.id.tv_others_contribution);
        leftAvatar = (ImageView) view.findViewById(R.id.iv_left_pk_rank_avatar);
        rightAvatar = (ImageView) view.findViewById(R.id.iv_right_pk_rank_avatar);

        // 左侧PK贡献榜
        myContributionList = (RecyclerView) findViewById(R.id.recyclerview_my_contribution);
        myContributionAdapter = new PkContributionAdapter(true);
        // Horizontal reverse layout, so the first rank is laid out at the end edge instead of the
        // start.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        myContributionList.setLayoutManager(layoutManager);
        myContributionList.setAdapter(myContributionAdapter);

        // 右侧PK贡献榜
        otherContributionList = (RecyclerView) findViewById(R.id.recyclerview_other_contribution);
        otherContributionAdapter = new PkContributionAdapter(false);
        // The other side's ranks are shown in a three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        otherContributionList.setLayoutManager(gridLayoutManager);
        otherContributionList.setAdapter(otherContributionAdapter);

        // Both adapters share one listener; the adapter's isMy flag tells the owner which list was
        // tapped.
        myContributionAdapter.setClickListener(userCallback);
        otherContributionAdapter.setClickListener(userCallback);

        contributionLayout = view.findViewById(R.id.ll_pk_contribution);
        micsSwitch = (SwitchButton) view.findViewById(R.id.sb_pk_mics);
        chatSwitch = (SwitchButton) view.findViewById(R.id.sb_pk_chat);
        switchLayout = view.findViewById(R.id.rl_switch);
        micTitle = view.findViewById(R.id.tv_pk_mic_title);
        chatTitle = view.findViewById(R.id.tv_pk_chat_title);

        pkTimerLayout = view.findViewById(R.id.rl_pk_timer1);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_pktime_tag);
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        timerText1 = (TextView) view.findViewById(R.id.tv_timer1);

        centerSwitchLayout.setOnClickListener(clickListener);
        centerSwitch.setSelected(false);
        micTitle.setOnClickListener(clickListener);
        chatTitle.setOnClickListener(clickListener);

        micsSwitch.setOnCheckedChangeListener(checkedListener);
        chatSwitch.setOnCheckedChangeListener(checkedListener);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (R.id.ll_center_switch == id) {
                if (callBack != null) {
                    // The callback receives the new state before the selection flips. With no
                    // callback set, the click does nothing and the selection stays unchanged.
                    callBack.onCenterSwitched(!centerSwitch.isSelected());
                    centerSwitch.setSelected(!centerSwitch.isSelected());
                }
            } else if (R.id.tv_pk_mic_title == id) {
                // The titles are extra tap targets; performClick toggles the switch, which then
                // reaches checkedListener.
                micsSwitch.performClick();
            } else if (R.id.tv_pk_chat_title == id) {
                chatSwitch.performClick();
            }
        }
    };

    /**
     * Receives only changes that fire events; refreshSwitch syncs state with
     * setCheckedImmediatelyNoEvent, so server values are not echoed back through the callback.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == chatSwitch) {
                if (callBack != null) {
                    callBack.onChatSwitched(isChecked);
                }
            } else if (buttonView == micsSwitch) {
                if (callBack != null) {
                    callBack.onMicsSwitched(isChecked);
                }
            }
        }
    };

    public PkContributionAdapter.ContributionClickListener userCallback = new PkContributionAdapter
            .ContributionClickListener() {
        @Override
        public void onItemClick(View view, User user, boolean isMy) {
            if (callBack != null)
                callBack.onContributionClicked(user, isMy);
        }
    };

    /**
     * fight must be non-null because it is dereferenced at once. The previous contribution lists
     * are dropped.
     */
    public void updateFight(VoiceRoomFight fight) {
        this.fight = fight;
        isRedTeam = fight.isIs_red_team();
        setVisibility(View.VISIBLE);
        leftName.setText(fight.getName());
        rightName.setText(fight.getOther_name());
        imageLoader.loadImage(fight.getAvatar_url(), leftAvatar);
        imageLoader.loadImage(fight.getOther_avatar_url(), rightAvatar);
        startCountdown(fight.getSeconds());

        // Elapsed seconds of the fight. Zero or negative is forced to 3, so a fight that has not
        // yet started also triggers the warning. Example: total 300, remaining 298 gives 2, so
        // onCountdownWarning is called to show the warning.
        int diff = fight.getTotal_seconds() - fight.getSeconds();
        if (diff <= 0) {
            diff = 3;
        }
        if (diff <= 3 && callBack != null) {
            callBack.onCountdownWarning(true);
        }

        myContributionAdapter.setRed(fight.isIs_red_team());
        otherContributionAdapter.setRed(!fight.isIs_red_team());

        // Runs after isRedTeam is updated, because the label selection depends on it.
        updateScoreBars(fight);

        // Lists start empty for the new fight and are filled later by setRanks or setOtherRanks.
        myContributionAdapter.setUsers(null);
        otherContributionAdapter.setUsers(null);

        // Only a user on the host seat sees the switches; with no presenter set, the area is
        // hidden.
        switchLayout.setVisibility((isHostSeat2() ? VISIBLE : GONE));
        refreshSwitch("mics_switch");
        refreshSwitch("chat_switch");
    }

    /**
     * While a PK is running, the timer is shown and the contributions are hidden. The switch area
     * is touched only when isSwitchOn is true: for example, (true, true) hides it, while (false,
     * true) leaves it as it was.
     */
    public void setPkVisibility(boolean isSwitchOn, boolean isPKing) {
        if (isSwitchOn) {
            switchLayout.setVisibility(isPKing ? GONE : View.VISIBLE);
        }
        contributionLayout.setVisibility(isPKing ? GONE : View.VISIBLE);
        pkTimerLayout.setVisibility(isPKing ? View.VISIBLE : GONE);
    }

    // 中间开关选中时始终隐藏开关区域
    public void updateMicsVisibility(boolean isVisible) {
        if (centerSwitch.isSelected()) {
            switchLayout.setVisibility(View.GONE);
        } else {
            switchLayout.setVisibility(isVisible ? VISIBLE : View.GONE);
        }
    }

    // 更新PK 比分条
    public void updateScoreBars(VoiceRoomFight fight) {
        // Our bar width is our score's share of maxBarWidth, rounded and clamped. Example with
        // maxBarWidth 900 and minBarWidth 195: 30 of 120 gives 225, which is kept; 2 of 120 gives
        // 15, raised to 195; 118 of 120 gives 885, lowered to 705.
        ViewGroup.LayoutParams params = ourContribution.getLayoutParams();
        if (fight.getTotal_score() == 0) {
            // With no points yet, the bar splits evenly and both labels show 0.
            params.width = maxBarWidth / 2;
            ourContribution.setLayoutParams(params);

            ourContribution.setText(String.format("我方 %d", 0));
            othersContribution.setText(String.format("%d 对方", 0));
            ourContribution.setSelected(isRedTeam);
            othersContribution.setSelected(isRedTeam);
        } else {
            // A negative total leaves the bar and both labels unchanged.
            if (fight.getTotal_score() > 0) {
                float percentage = fight.getScore() * 1.0f / fight.getTotal_score();

                // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
                // values.
                int curWidth = (int) (percentage * maxBarWidth + 0.5f);
                if (curWidth < minBarWidth) {
                    curWidth = minBarWidth;
                } else if (curWidth > maxBarWidth - minBarWidth) {
                    curWidth = maxBarWidth - minBarWidth;
                }

                params.width = curWidth;
                ourContribution.setLayoutParams(params);

                ourContribution.setText(String.format("我方 %s", fight.getScore_text()));
                othersContribution.setText(String.format("%s 对方", fight.getOther_score_text()));
                ourContribution.setSelected(isRedTeam);
                othersContribution.setSelected(isRedTeam);
            }
        }
    }

    /**
     * Reads the ranks from the fight passed in, not from the stored fight.
     */
    public void setRanks(VoiceRoomFight fight, boolean myRanks) {
        List<User> ranks = fight.getRanks();
        if (myRanks) {
            myContributionAdapter.setUsers(ranks);
        } else {
            otherContributionAdapter.setUsers(ranks);
        }
    }

    public final void startCountdown(int sec) {

        // A value under one second returns early, so any running timer and the current text stay
        // as they are.
        if (sec < 1) {
            return;
        }

        timerText.setText(TimeFormatter.formatDuration(sec));
        timerText1.setText(TimeFormatter.formatDuration(sec));

        // Cancelling first keeps two timers from writing to the same labels.
        if (timer != null) {
            timer.cancel();
        }
        // The deadline lets the countdown be rebuilt after detach without drifting.
        countdownEnd = SystemClock.elapsedRealtime() + sec * 1000L;

        timer = new CountDownTimer(sec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value: 4999 ms left is shown as 4 seconds.
                long left = millisUntilFinished / 1000;
                if (timerText != null) {
                    timerText.setText(TimeFormatter.formatDuration(left));
                    timerText1.setText(TimeFormatter.formatDuration(left));
                }
                if (left == 0) {
                    MLog.d("shizhe","ws onTick");
                }

            }

            @Override
            public void onFinish() {
                if (timerText != null) {
                    timerText.setText("00:00");
                    timerText1.setText("00:00");
                }

                MLog.d("shizhe","ws onFinish");
            }

        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only runs if a countdown was ever started. Example: a deadline 12.7 s away gives left 12
        // and a fresh 12-second timer. Under one second left calls onFinish directly to show
        // 00:00.
        if (timer != null) {
            long left = (countdownEnd - SystemClock.elapsedRealtime()) / 1000;
            if (left >= 1) {
                startCountdown((int) left);
            } else {
                timer.onFinish();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while detached; countdownEnd is kept so that reattaching can resume.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setCallBack(PKCallback callBack) {
        this.callBack = callBack;
    }

    public FamilyLantaRenPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(FamilyLantaRenPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOtherRanks(List<User> ranks) {
        otherContributionAdapter.setUsers(ranks);
    }

    /**
     * False whenever the presenter or its current seat user is missing.
     */
    public final boolean isHostSeat2() {
        return presenter != null && presenter.getCurrentSeatUser() != null && presenter.getCurrentSeatUser().isHostSeat();
    }

    /**
     * Copies the fight's status into one switch without firing checkedListener; a status of 1
     * means on. An unknown key, a null switch or a null fight leaves everything unchanged.
     */
    public void refreshSwitch(String key) {
        if (TextUtils.equals(key, "mics_switch")) {
            if (micsSwitch != null) {
                if(fight != null)
                micsSwitch.setCheckedImmediatelyNoEvent(fight.getMic_status() == 1);
            }
        } else if (TextUtils.equals(key, "chat_switch")) {
            if (chatSwitch != null) {
                if(fight != null)
                chatSwitch.setCheckedImmediatelyNoEvent(fight.getChat_status() == 1);
            }
        }
    }
}
