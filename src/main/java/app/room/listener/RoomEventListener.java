/*
 * Declares the callbacks through which room events reach an implementer: room entry, update and
 * exit, user data, chat lists and single messages, gifts, lucky bags, air drops, red packets,
 * family rooms, member groups, fights, banners, and load or connection progress. Every method
 * returns void, so an implementer reacts through its own state and calls rather than by returning
 * results.
 */
package app.room.listener;

import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.LuckyBag;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.model.protocol.bean.VoiceRoomFight;

import app.core.listener.BaseView;

import java.util.List;

/**
 * Extending BaseView means an implementer must also provide whatever BaseView declares alongside
 * these callbacks.
 */
public interface RoomEventListener extends BaseView {
    void onDataRequested();

    void onRetry();

    void onRoomRankLoaded(RoomRank rs);

    void onLantaRenEntered(VoiceRoom room);

    void onLantaRenUpdated(VoiceRoom room);

    void onUserLoaded(User user);

    void onUserUpdated(User user);

    void onNoticeReceived(String title);

    void onLantaRenOpened(VoiceRoom room);

    void onLantaRenShared(VoiceRoom room);

    void onLantaRenExited(VoiceRoom room);

    void onLantaRenLeft(VoiceRoom room);

    /**
     * Carries a whole list of RoomChat entries, whereas onChatReceived carries one message.
     */
    void onChatListLoaded(List<RoomChat> list);

    void onChatReceived(RoomChat msg);

    void onMicToggled(boolean enabled);

    void onRefreshDone();

    void onGiftReceived(Gift gift);

    void onToastShown(String content);

    void onLuckyBagOpened(LuckyBag bag);

    void onLuckyBagClaimed(LuckyBag bag);

    void onBarrageReceived(BarrageMessage msg);

    void onAirDropReceived(AirDrop drop);

    void onRedPacketReceived(RedPacket p);

    void onTextReceived(String title);

    void onUrlOpened(String url);

    void onFamilyLoaded(Family info);

    /**
     * The family callbacks take a FamilyVoiceRoomP rather than the VoiceRoom used by the plain
     * room callbacks.
     */
    void onFamilyLantaRenOpened(FamilyVoiceRoomP room);

    void onFamilyLantaRenStarted(FamilyVoiceRoomP room);

    void onStatusChanged(int status);

    void onFamilyLantaRenUpdated(FamilyVoiceRoomP room);

    void onFamilyLantaRenClosed(FamilyVoiceRoomP room);

    void onMemberGroupLoaded(MemberGroup group);

    /**
     * Passes the family room together with an AgoraDialog, so the implementer gets both in a
     * single call.
     */
    void onFamilyLantaRenDialog(FamilyVoiceRoomP room, AgoraDialog d);

    void onInviteShared(InviteShare share);

    /**
     * A fight is reported through onLantaRenFightStarted, then onLantaRenFightUpdated, then
     * onLantaRenFightEnded.
     */
    void onLantaRenFightStarted(VoiceRoomFight fight);

    void onLantaRenFightUpdated(VoiceRoomFight fight);

    void onListCleared();

    /**
     * Closes the fight sequence and receives the same VoiceRoomFight type as the start and update
     * calls.
     */
    void onLantaRenFightEnded(VoiceRoomFight fight);

    void onProgressUpdated(int d);

    void onCountUpdated(int total);

    void onLoadFinished();

    void onConnected();

    void onAirDropActivitiesLoaded(AirDropActivities model);

    void onBannersLoaded(List<Banner> banners);

}
