/*
 * A voice-room control bar that inflates its own layout and shows a mic button, an apply entry
 * with a new-apply badge, a chat entry with an unread badge, a detail-setting entry and a gift
 * entry. Every click goes through one debounced listener, which either calls the bound presenter
 * or reports to the registered callback. Seat-status codes arrive through onSeatStatus, which
 * picks the auction or the normal rendering from the room data held by the presenter. Until
 * bindPresenter supplies a presenter, clicks and status updates do nothing, because each of those
 * paths checks the presenter first.
 */
package com.module.voiceroom.newviews;

import seat.VoiceRoomSeatView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.util.MLog;
import com.module.voiceroom.R;
import com.module.voiceroom.applylist.VoiceRoomApplyDialog;
import com.module.voiceroom.auctionapply.VoiceRoomAuctionApplyDialog;
import com.bravatro.giftview.GiftEntranceView;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;

import app.voice.room.LantaRenPresenter;
import app.callback.ConfirmCallback;
import video.agora.AgoraEngineProxy;
import app.ui.DebouncedClickListener;
import familyroom.FamilyLantaRenPresenter;
import app.api2.AppServices;

public class LantaRenSettingView extends LinearLayout implements VoiceRoomSeatView {

    /**
     * Its selected state marks the user as on the mic; the click handler reads it to choose
     * between leaving and applying.
     */
    AnsenTextView pickMicView;
    private RelativeLayout openChatLayout;
    private RelativeLayout applyLayout;
    private RelativeLayout detailSettingLayout;
    private TextView newApplyText;

    private GiftEntranceView giftEntranceView;
    private View detailSettingPoint;


    /**
     * Null until bindPresenter runs, so most methods return early before binding.
     */
    private FamilyLantaRenPresenter presenter;


    /**
     * Both dialogs are created on the first showApplyDialog call and reused after that; which one
     * is used depends on whether the room is an auction room.
     */
    private VoiceRoomApplyDialog applyDialog;
    private VoiceRoomAuctionApplyDialog auctionApplyDialog;

    private LantaRenSettingCallBack callBack;

    public LantaRenSettingView(Context context) {
        this(context, null);
    }

    public LantaRenSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Asks the presenter for status code 0, the code logged as normal; it does nothing before a
     * presenter is bound.
     */
    public void resetSeatStatus() {
        if (presenter == null) {
            return;
        }
        presenter.updateSeatStatus(0);
    }

    /**
     * 更新礼物数量显示
     */
    public void updateGiftCoins(long giftCoin) {
        if (giftEntranceView != null) {
            giftEntranceView.setGiftCoin(giftCoin);
        }
    }


    /**
     * Renders a status code for a non-auction room. For example, code 2 for a manager in a room
     * whose mic is not free, with auth_num 3, selects the mic button, shows the apply entry and
     * makes the badge visible.
     */
    private synchronized void updateSeatStatus(SeatUserStatus status) {
        if (presenter == null) {
            return;
        }
        FamilyVoiceRoomP room = presenter.getLantaRen();
        if (room == null) {
            return;
        }
        switch (status.getStatus()) {
            case 0:
                MLog.d("shizhe", "SeatUserStatus STATUS_NORMAL ");
                pickMicView.setSelected(false);
                pickMicView.setVisibility(VISIBLE);
                //隐藏的是申请 按钮
                if(room.isMicFree()){
                    setApplyViewHidden(true);
                }else {
                    setApplyViewHidden(room.isNotManager());
                }
                if (callBack != null) {
                    callBack.onNormalStatus();
                }
                break;
            case 1:
                MLog.d("shizhe", "SeatUserStatus STATUS_APPLY_WAITING ");
                if (room.isManager()) {
                    pickMicView.setSelected(false);
                    pickMicView.setVisibility(VISIBLE);
                    // INVISIBLE rather than GONE, so the badge keeps its layout space while the
                    // count is 0.
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                }else {
                    //用户申请上麦了，隐藏上麦按钮
                    pickMicView.setSelected(false);
                    newApplyText.setVisibility(GONE);
                    pickMicView.setVisibility(GONE);
                }

                setApplyViewHidden(room.isMicFree());
                break;
            case 2:
                MLog.d("shizhe", "SeatUserStatus STATUS_ON_MIC ");
                pickMicView.setSelected(true);
                pickMicView.setVisibility(VISIBLE);
                if (room.isManager() && !room.isMicFree()) {
                    setApplyViewHidden(false);
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                } else {
                    setApplyViewHidden(true);
                }
                if (callBack != null)
                    callBack.onOnMicStatus();
                break;
            // Codes -1 and -2 are only logged; the views keep whatever state they had.
            case -2:
            case -1:
                MLog.d("shizhe", "SeatUserStatus STATUS_HIDE ");
                break;
        }
    }


    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_lantaren_setting, this, true);
        pickMicView = findViewById(R.id.tv_pick_mic);
        pickMicView.setSelected(false);
        detailSettingLayout = findViewById(R.id.rl_detail_setting);
        openChatLayout = findViewById(R.id.rl_open_chat);
        applyLayout = findViewById(R.id.rl_apply);

        newApplyText = findViewById(R.id.tv_new_apply);
        giftEntranceView = findViewById(R.id.iv_send_gift);
        detailSettingPoint = findViewById(R.id.view_detail_setting_point);

        // clickListener is already non-null here, because field initializers run before the
        // constructor body calls initView.
        pickMicView.setOnClickListener(clickListener);
        applyLayout.setOnClickListener(clickListener);
        openChatLayout.setOnClickListener(clickListener);
        detailSettingLayout.setOnClickListener(clickListener);
        giftEntranceView.setOnClickListener(clickListener);
    }


    DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void onNormalClick(View v) {
            if (presenter == null) {
                MLog.i("full_vocie_room", "LantaRenSettingView mPresenter = null 了");
                return;
            }

            // When the audio engine is not ready, the presenter is notified first and the click is
            // still handled afterwards.
            if (!AgoraEngineProxy.getInstance().isEngineReady()) {
                presenter.notifyVoiceHall();
            }

            int id = v.getId();
            if (id == R.id.tv_pick_mic) {
                // Selected means on mic, so the tap leaves the seat; otherwise it applies with
                // seat 0.
                if (pickMicView.isSelected()) {
                    // In an auction room with guest mics, leaving needs confirmation because the
                    // dialog warns that leaving fails the auction; cancel does nothing.
                    if (isAuctionRoom() && isGuestMicsEnabled()) {
                        LantaRenConfirmDialog dialog = new LantaRenConfirmDialog(getContext(), "",
                                "是否选择下麦，下麦会导致拍卖失败", "", new ConfirmCallback() {
                            @Override
                            public boolean onConfirm(Object dialog) {
                                leaveMic();
                                // Returning true from onConfirm hands the result back to the
                                // confirm dialog.
                                return true;
                            }

                            @Override
                            public void onCancel(Object dialog) {

                            }
                        });
                        dialog.setCancelText("取消");
                        dialog.setConfirmText("确定");
                        dialog.show();
                    } else {
                        leaveMic();
                    }
                } else {
                    presenter.applySeat(0);
                }
            } else if (id == R.id.rl_apply) {
                showApplyDialog();
            } else if (id == R.id.rl_open_chat) {
                AppServices.getSessionHolder().openChat();
            } else if (id == R.id.rl_detail_setting) {
                if (callBack != null) {
                    callBack.onDetailSetting();
                }
            } else if (id == R.id.iv_send_gift) {
                if (callBack != null) {
                    callBack.onSendGift();
                }
            }
        }
    };

    /**
     * Refreshes this user's seat, resets the status to 0, and only then releases the seat with the
     * presenter.
     */
    private void leaveMic() {
        presenter.refreshSelfSeat();
        presenter.updateSeatStatus(0);
        presenter.releaseSeat();
    }


    /**
     * True only when a current seat user exists, that user holds the host seat, and the PK
     * function is not in use; it drives the dot on the detail-setting entry.
     */
    private boolean shouldShowSeatPoint() {
        if (presenter.getCurrentSeatUser() == null) {
            return false;
        }

        if (!presenter.getCurrentSeatUser().isHostSeat()) {
            return false;
        }

        // 判断玩玩法
        if (presenter.isPkFunctionUsed()) {
            return false;
        }

        return true;
    }


    private boolean isAuctionRoom() {
        return presenter != null && presenter.getLantaRen() != null && presenter.getLantaRen().isAuction();
    }

    /**
     * The auction version of the rendering: the apply entry is shown for every code from 0 to 2,
     * and the mic button appears only on the mic (code 2). Managers get the badge when auth_num >
     * 0; everyone else has it GONE.
     */
    private synchronized void updateAuctionSeatStatus(SeatUserStatus status) {
        if (presenter == null) {
            return;
        }
        FamilyVoiceRoomP room = presenter.getLantaRen();
        if (room == null) {
            return;
        }
        switch (status.getStatus()) {
            case 0:
                MLog.d("shizhe", "SeatUserStatus STATUS_NORMAL ");
                pickMicView.setSelected(false);
                pickMicView.setVisibility(GONE);//隐藏的是上麦 按钮
                if (room.isManager()) {
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                }else {
                    newApplyText.setVisibility(GONE);
                }
                setApplyViewHidden(false);
                if (callBack != null) {
                    callBack.onNormalStatus();
                }
                break;
            case 1:
                MLog.d("shizhe", "SeatUserStatus STATUS_APPLY_WAITING ");
                if (room.isManager()) {
                    pickMicView.setSelected(false);
                    pickMicView.setVisibility(GONE);//隐藏的是上麦按钮

                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                }else {
                    //用户申请上麦了，隐藏上麦按钮
                    pickMicView.setSelected(false);
                    newApplyText.setVisibility(GONE);
                    pickMicView.setVisibility(GONE);
                }
                setApplyViewHidden(false);


                break;
            case 2:
                MLog.d("shizhe", "SeatUserStatus STATUS_ON_MIC ");
                pickMicView.setSelected(true);
                pickMicView.setVisibility(VISIBLE);
                if (room.isManager()) {//管理员显示
                    newApplyText.setVisibility(room.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                }else {
                    newApplyText.setVisibility(GONE);
                }
                setApplyViewHidden(false);
                if (callBack != null)
                    callBack.onOnMicStatus();
                break;
            case -2:
            case -1:
                MLog.d("shizhe", "SeatUserStatus STATUS_HIDE ");
                break;
        }
    }


    /**
     * False when there is no current seat user; otherwise it reports that user's guest-mic flag.
     */
    private boolean isGuestMicsEnabled() {
        if (presenter.getCurrentSeatUser() == null) {
            return false;
        }
        return presenter.getCurrentSeatUser().isGuestMics();
    }


    public void setCallBack(LantaRenSettingCallBack callBack) {
        this.callBack = callBack;
    }

    public LantaRenSettingCallBack getCallBack() {
        return callBack;
    }

    public FamilyLantaRenPresenter getPresenter() {
        return presenter;
    }


    /**
     * Sends the presenter's own current status code back through updateSeatStatus to redraw the
     * views.
     */
    public synchronized void refreshSeatStatus(){
        if (presenter != null){
            SeatUserStatus currentSeatStatus = presenter.getSeatStatus();
            presenter.updateSeatStatus(currentSeatStatus.getStatus());
        }
    }
    /**
     * 显示隐藏、同送礼按钮的  邀请按钮
     */
    public void setApplyViewHidden(boolean hidden) {

        MLog.i("shizhe", "shouldHideApplyView " + hidden);
        View view = findViewById(R.id.rl_apply);
        if (view == null) {
            return;
        }
        if (hidden) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Auction rooms use a seat-picking dialog whose choice is passed to applySeat. Other rooms use
     * the plain apply list. Either way, the dialog's data is refreshed from the latest room data
     * on every call.
     */
    public void showApplyDialog() {
        if (isAuctionRoom()) {
            if (auctionApplyDialog == null) {
                auctionApplyDialog = new VoiceRoomAuctionApplyDialog(getContext(), presenter);
                auctionApplyDialog.setListener(new VoiceRoomAuctionApplyDialog.OnSeatSelectListener() {
                    @Override
                    public void onSeatSelected(int seat) {
                        presenter.applySeat(seat);
                    }
                });
            }
            auctionApplyDialog.setRoomData(presenter.getLantaRen());
        } else {
            if (applyDialog == null) {
                applyDialog = new VoiceRoomApplyDialog(getContext(), presenter.getLantaRen());
            }
            applyDialog.updateList(presenter.getLantaRen());
        }
    }

    /**
     * Posts to the badge so that the count is read and the views are changed on the UI thread. A
     * count of 0 hides the badge, 1 to 99 shows the number, and anything above that, for example
     * 150, shows "99+".
     */
    public void updateOpenChatBadge() {
        final AnsenTextView badge = findViewById(R.id.tv_open_chat);
        if (badge != null) {
            badge.post(new Runnable() {
                @Override
                public void run() {
                    int count = ChatListDM.getNoFamilyUnReadCount();
                    if (MLog.debug) {
                        MLog.d("LantaRen", "update " + count);
                    }
                    if (count > 0) {
                        badge.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            badge.setText("99+");
                        } else {
                            badge.setText(count + "");
                        }
                    } else {
                        badge.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void onSeatStatus(SeatUserStatus status) {
        if (presenter == null) {
            return;
        }
        VoiceRoomBaseP lantaRenBaseP = presenter.getLantaRen();
        if (lantaRenBaseP == null) {
            return;
        }
        if (lantaRenBaseP.isAuction()) {
            updateAuctionSeatStatus(status);
        } else {
            detailSettingPoint.setVisibility(shouldShowSeatPoint() ? VISIBLE : GONE);
            updateSeatStatus(status);
        }

    }

    @Override
    public void updateNewApplyCount(int count) {
        if (presenter == null || presenter.getLantaRen() == null) {
            return;
        }

        if (newApplyText == null) {
            return;
        }
        FamilyVoiceRoomP lantaRenP = presenter.getLantaRen();
        newApplyText.setText(String.valueOf(count));

        if (lantaRenP != null && lantaRenP.isManager()) {
            newApplyText.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        } else {
            newApplyText.setVisibility(GONE);
        }
    }

    /**
     * The cast throws ClassCastException for any presenter that is not a FamilyLantaRenPresenter,
     * while null is accepted and simply unbinds. An empty seat requests code 0 and an occupied
     * seat resends its current code; the badge is then seeded from the room's auth_num.
     */
    public void bindPresenter(LantaRenPresenter basePresenter) {

        FamilyLantaRenPresenter presenter = (FamilyLantaRenPresenter) basePresenter;
        this.presenter = presenter;
        if (presenter != null) {
            if (presenter.isSeatEmpty()) {
                presenter.updateSeatStatus(0);
            } else {
                SeatUserStatus currentSeatStatus = presenter.getSeatStatus();
                presenter.updateSeatStatus(currentSeatStatus.getStatus());
            }
        }
        if (presenter != null && presenter.getLantaRen() != null) {
            updateNewApplyCount(presenter.getLantaRen().getAuth_num());
        }
    }

    /**
     * Implemented by the host so it can react to the status changes and taps that this bar
     * reports.
     */
    public interface LantaRenSettingCallBack {
        /**
         * 正常状态
         */
        void onNormalStatus();

        /**
         * 用户点击了发送礼物
         */
        void onSendGift();

        /**
         * 在上麦状态
         */
        void onOnMicStatus();

        /**
         * 用户点击了详情设置
         */
        void onDetailSetting();
    }
}
