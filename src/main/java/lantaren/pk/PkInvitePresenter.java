/*
 * Holds the state behind both PK tabs and drives the invite flow. reload and loadMore page the
 * invite list or the history through RoomApi, depending on type. The callbacks append rows to
 * invites or histories and mirror each row into invitesByRoomId, keyed by voice room id, which
 * both adapters read. startFight and startFightFromHistory send an invite and make the tapped item
 * currentFight, whose duration a one-second CountDownTimer lowers in place. finishFight, a
 * successful cancelFight, the timer's end and a pushed voice_room_fight event can clear it, and
 * the pushes only arrive after registerEventBus.
 */
package lantaren.pk;

import app.api2.AppServices;
import app.api2.RoomApi;
import app.presenter.BasePresenter;
import app.core.listener.BaseView;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.VoiceRoomPkHistoryP;
import com.app.model.protocol.VoiceRoomPkInviteListP;
import com.app.model.protocol.bean.VoiceRoomFight;
import com.app.model.protocol.bean.VoiceRoomInvite;

import report.client.EventBus2;
import report.client.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class PkInvitePresenter extends BasePresenter implements EventListener {

    /**
     * Selects the tab that reload, loadMore and updateEmptyState act on. Only the exact string
     * "invite" counts as the invite tab; any other value means history.
     */
    public String type;

    public PkInviteView view;
    /**
     * At most one timer is kept here, because startCountDown cancels the old one before making a
     * new one.
     */
    public CountDownTimer countDownTimer;
    public ConcurrentHashMap<Integer, VoiceRoomInvite> invitesByRoomId;  // 存储所有invites的map
    public List<VoiceRoomInvite> invites;          // 存储出现在列表中的的VoiceRoomInvite信息(显示在列表中的数据一定存储在invitesByRoomId中)
    public List<VoiceRoomInvite> histories;        // 存储历史记录的VoiceRoomInvite信息(显示在列表中的数据一定存储在invitesByRoomId中)
    public VoiceRoomPkInviteListP inviteListPage;
    public VoiceRoomPkHistoryP historyPage;

    public RoomApi pkApi;

    public VoiceRoomInvite currentFight = null;    // 当前正在申请和比赛的PK信息

    /**
     * Stays 0 until setRoomId is called; both fight starters do nothing while it is below 1.
     */
    public int roomId;

    public PkInvitePresenter(PkInviteView view) {
        this.type = "invite";
        invitesByRoomId = new ConcurrentHashMap<>();
        this.view = view;
        this.invites = new ArrayList<>();
        this.histories = new ArrayList<>();
        this.inviteListPage = new VoiceRoomPkInviteListP();
        this.historyPage = new VoiceRoomPkHistoryP();
        this.pkApi = AppServices.getRoomApi();
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Returns the live list, so the adapters see rows as soon as callbacks add them.
     */
    public List<VoiceRoomInvite> getInvites() {
        return invites;
    }

    public List<VoiceRoomInvite> getHistories2() {
        return histories;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VoiceRoomInvite getCurrentFight(){
        return currentFight;
    }

    public VoiceRoomInvite getInvite(int position) {
        if (position < 0 || position >= invites.size()) return null;
        return invites.get(position);
    }

    public VoiceRoomInvite getHistory(int position) {
        if (position < 0 || position >= histories.size()) return null;
        return histories.get(position);
    }

    /**
     * Returns null for a room that no callback or fight has put yet.
     */
    public VoiceRoomInvite getCachedInvite(int voice_room_id) {
        return invitesByRoomId.get(voice_room_id);
    }

    /**
     * A null invite is dropped, so that room's previous entry stays in place.
     */
    public void putInvite(int voice_room_id, VoiceRoomInvite invite) {
        if(invite==null) return;
        invitesByRoomId.put(voice_room_id,invite);
    }

    public void clearCache() {
        invitesByRoomId.clear();
    }

    /**
     * Subscribes to "voice_room_fight" pushes with the class as the key, which unregisterEventBus
     * uses to remove it; onEvent only fires between the two calls.
     */
    public void registerEventBus(){
        EventBus2.getInstance().register(PkInvitePresenter.class, "voice_room_fight", false, this);
    }
    public void unregisterEventBus(){
        EventBus2.getInstance().unregister(PkInvitePresenter.class);
    }

    public RequestDataCallback<VoiceRoomPkInviteListP> inviteListCallback = new RequestDataCallback<VoiceRoomPkInviteListP>() {

        @Override
        public void dataCallback(VoiceRoomPkInviteListP p) {
            // Runs before any check, so the view is told the request finished even when the
            // response is rejected below.
            view.requestDataFinish();
            if (!checkCallbackData(p, true)) {
                return;
            }
            if (p.getError() == 0) {
                // 数据重置
                if (inviteListPage.getVoice_rooms() == null) {
                    invites.clear();
                }
                // 当前页与返回的页相同，表示已经请求到该页面了
                if (inviteListPage.getVoice_rooms() != null &&
                        inviteListPage.getCurrent_page() == p.getCurrent_page()) {
                    return;
                }
                // The stored page is the one that the next loadMore passes to the API and checks
                // with isLastPaged.
                inviteListPage = p;
                if (p.getVoice_rooms() != null) {
                    // 保存数据（如果正在pk，需要更新剩余时间）
                    invites.addAll(p.getVoice_rooms());
                    for (VoiceRoomInvite item : p.getVoice_rooms()) {
                        // Example: currentFight is room 7 with 25 s left and this page lists room
                        // 7 with duration 22. currentFight takes 22, and room 7 maps to
                        // currentFight rather than to the new item, so the countdown keeps
                        // changing the object the adapters read.
                        if (currentFight != null && currentFight.getVoice_room_id() == item.getVoice_room_id()) {
                            currentFight.setDuration(item.getDuration());
                            putInvite(item.getVoice_room_id(), currentFight);
                        } else {
                            putInvite(item.getVoice_room_id(), item);
                        }

                    }
                }

                // Restarts the timer from the refreshed duration; it returns at once when no fight
                // is pending.
                startCountDown();
                updateEmptyState();
            } else {
                view.showToast(p.getError_reason());
            }
        }
    };

    public RequestDataCallback<VoiceRoomPkHistoryP> historyCallback = new RequestDataCallback<VoiceRoomPkHistoryP>() {

        @Override
        public void dataCallback(VoiceRoomPkHistoryP p) {
            view.requestDataFinish();
            if (!checkCallbackData(p, true)) {
                return;
            }
            if (p.getError() == 0) {
                // 数据重置
                if (historyPage.getHistories() == null) {
                    // A history reset clears the whole room cache, then puts back the entries
                    // for the invite tab's rows.
                    histories.clear();
                    clearCache();
                    for (VoiceRoomInvite invite : invites) {
                        if (currentFight != null && currentFight.getVoice_room_id() == invite.getVoice_room_id()) {
                            putInvite(invite.getVoice_room_id(), currentFight);
                        } else {
                            putInvite(invite.getVoice_room_id(), invite);
                        }
                    }
                }
                // 当前页与返回的页相同，表示已经请求到该页面了
                if (historyPage.getHistories() != null &&
                        historyPage.getCurrent_page() == p.getCurrent_page()) {
                    return;
                }
                // As on the invite side, this page object is what the next history request is
                // built from.
                historyPage = p;
                if (p.getHistories() != null) {
                    // 保存数据（如果正在pk，需要更新剩余时间）
                    histories.addAll(p.getHistories());
                    for (VoiceRoomInvite item : p.getHistories()) {
                        if (currentFight != null && currentFight.getVoice_room_id() == item.getVoice_room_id()) {
                            currentFight.setDuration(item.getDuration());
                            putInvite(item.getVoice_room_id(), currentFight);
                        } else {
                            putInvite(item.getVoice_room_id(), item);
                        }

                    }
                }
                startCountDown();
                updateEmptyState();
            } else {
                view.showToast(p.getError_reason());
            }
        }
    };

    /**
     * Clearing the page's list is what makes the callback take its reset branch.
     */
    public void reload() {
        if (isInviteTab()) {
            inviteListPage.setVoice_rooms(null);
            pkApi.getPkInviteList(roomId, inviteListPage, inviteListCallback);
        } else {
            historyPage.setHistories(null);
            pkApi.getPkHistory(roomId, historyPage, historyCallback);
        }
    }

    /**
     * On the last page no request is sent; only the loading state is closed.
     */
    public void loadMore() {
        if (isInviteTab()) {
            if (inviteListPage.isLastPaged()) {
                finishLoadingDelayed();
                return;
            }
            pkApi.getPkInviteList(roomId, inviteListPage, inviteListCallback);
        } else {
            if (historyPage.isLastPaged()) {
                finishLoadingDelayed();
                return;
            }
            pkApi.getPkHistory(roomId, historyPage, historyCallback);
        }
    }

    public void finishLoadingDelayed(){ // 已是最后一页，延迟结束加载状态
        // A Handler made with no arguments uses the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        },200);

    }

    public boolean isInviteTab(){
        return TextUtils.equals(type, "invite");
    }
    public void startFight(final int position) {
        if (roomId < 1) return;
        final VoiceRoomInvite item = getInvite(position);
        if (item == null) return;
        final VoiceRoomInvite cacheItem = getCachedInvite(item.getVoice_room_id());   // 从缓存中获取该item(实时更新的数据)
        if (cacheItem == null) return;
        // The guard reads the tapped room's cached entry, whose duration stays above 0 while an
        // invite to that room counts down.
        if(cacheItem.getDuration()>0){
            view.showFightInProgress(position);
            return;
        }
        pkApi.inviteFight(roomId, item.getVoice_room_id(), new RequestDataCallback<VoiceRoomFight>() {
            @Override
            public void dataCallback(VoiceRoomFight p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                // On success the tapped item itself becomes currentFight and that room's cached
                // entry, so later ticks change the row's own object.
                if(p.isSuccess()){
                    item.setDuration(p.getDuration());      // 设置倒计时
                    item.setFight_id(p.getFight_id());
                    putInvite(item.getVoice_room_id(),item);
                    currentFight = item;
                    startCountDown();
                    updateEmptyState();
                }
                // The server's reason text is shown on success and on failure alike.
                view.showToast(p.getError_reason());
            }
        });
    }


    public void startFightFromHistory(final int position) {
        if (roomId < 1) return;
        final VoiceRoomInvite item = getHistory(position);
        if (item == null) return;
        // Checked before the cache, so a closed room never reaches the API. Here
        // showFightInProgress gets a position in histories, not in invites.
        if(item.getVoice_room_status()==0){
            view.showToast("对方已关闭语音房");
            return;
        }
        final VoiceRoomInvite cacheItem = getCachedInvite(item.getVoice_room_id());   // 从缓存中获取该item(实时更新的数据)
        if (cacheItem == null) return;
        if(cacheItem.getDuration()>0){
            view.showFightInProgress(position);
            return;
        }

        pkApi.inviteFight(roomId, item.getVoice_room_id(), new RequestDataCallback<VoiceRoomFight>() {
            @Override
            public void dataCallback(VoiceRoomFight p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if(p.isSuccess()){
                    item.setDuration(p.getDuration());      // 设置倒计时
                    item.setFight_id(p.getFight_id());
                    putInvite(item.getVoice_room_id(),item);
                    currentFight = item;
                    startCountDown();
                    updateEmptyState();
                }
                view.showToast(p.getError_reason());
            }
        });
    }

    // 结束当前PK申请并记录fight_id
    public void finishFight(int fight_id) {
        // Does nothing when no fight is pending. Otherwise the cached entry keeps the given fight
        // id with duration 0, so its row stops showing a countdown.
        if (currentFight != null) {
            currentFight.setDuration(0);
            currentFight.setFight_id(fight_id);
            putInvite(currentFight.getVoice_room_id(), currentFight);
            cancelCountDown();
            currentFight = null;
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void cancelFight() {
        // A fight id above 0 is only stored after a successful inviteFight; without one no request
        // is sent.
        if (currentFight != null && currentFight.getFight_id() > 0) {
            pkApi.cancelFight(currentFight.getFight_id(), new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol p) {
                    if (!checkCallbackData(p, true)) {
                        return;
                    }
                    if(p.isSuccess()){
                        EventBus.getDefault().post(65);
                        // Checked again because the timer, finishFight or a push may have cleared
                        // it while the request ran. The timer is not cancelled here; its next tick
                        // sees currentFight as null and cancels itself.
                        if (currentFight != null) {
                            currentFight.setDuration(0);
                            putInvite(currentFight.getVoice_room_id(),currentFight);
                            currentFight = null;
                        }
                        updateEmptyState();
                    }
                    view.showToast(p.getError_reason());
                }
            });
        }
    }

    public final void updateEmptyState() {
        if (isInviteTab()) {
            // Each tick ends here, so the view learns of a new duration only through showEmpty for
            // the active tab.
            view.showEmpty(invites.isEmpty());
        } else {
            view.showEmpty(histories.isEmpty());
        }
    }

    public final void startCountDown(){
        // A zero duration leaves nothing to count, for example after finishFight has set it to 0.
        if(currentFight==null||currentFight.getDuration()==0) return;
        cancelCountDown();
        // Example: 30 s left gives a 30000 ms timer that ticks every 1000 ms, and each tick lowers
        // currentFight's duration by 1, never below 0.
        countDownTimer = new CountDownTimer(currentFight.getDuration() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // cancelFight and pushes clear the fight without stopping the timer, so the tick
                // stops it here.
                if (currentFight == null) {
                    cancelCountDown();
                    return;
                }
                int remainTime = currentFight.getDuration() - 1;
                if (remainTime <= 0) {
                    remainTime = 0;
                }
                currentFight.setDuration(remainTime);
                updateEmptyState();
            }

            @Override
            public void onFinish() {
                // Ends the pending invite when time runs out; the cached entry's duration is 0, as
                // the timer may skip its last tick.
                if (currentFight != null) {
                    currentFight.setDuration(0);
                }
                currentFight = null;
                updateEmptyState();
            }
        };
        countDownTimer.start();
    }


    // PK状态推送：取消、拒绝或被动拒绝时结束当前申请
    @Override
    public void onEvent(String key, List beans) {
        if(TextUtils.equals(key, "voice_room_fight")) {

            // The cast is unchecked; the key check above keeps other events out.
            for (VoiceRoomFight fight : (List<VoiceRoomFight>) beans) {
                if (fight != null &&
                        (fight.isCancelInvite() || fight.isRejectInvite() || fight.isPassiveRejectInvite())) {   // 结束
                    // The pushed fight id is only recorded on the pending invite, which ends
                    // whichever room it belongs to. updateEmptyState runs even when nothing was
                    // pending.
                    if (currentFight != null) {
                        currentFight.setDuration(0);
                        currentFight.setFight_id(fight.getFight_id());
                        putInvite(currentFight.getVoice_room_id(), currentFight);
                        cancelCountDown();
                        currentFight = null;
                    }
                    updateEmptyState();
                }
            }
        }
    }

    @Override
    public void onStateChanged(int value) {

    }
}
