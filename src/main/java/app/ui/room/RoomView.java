/*
 * Declares the callbacks a room screen implements so that presentation code can drive it without
 * touching Android widgets directly. Beyond the BaseView contract, it covers several groups:
 * showing protocol beans (banners, family data, lucky bags, red packets, air drops, televisions,
 * dialogs), managing the chat list, and toggling loading, empty and mute states. Every method
 * returns void, so results flow only one way, from caller to screen. The only Android type in any
 * signature is View, in onItemClick.
 */
package app.ui.room;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.LuckyBag;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

import java.util.List;

public interface RoomView extends BaseView {

    void showFamilyLantaRen(FamilyVoiceRoomP roomP);

    void showUserCard(User userCard);

    void onItemClick(int pos, View v);

    void setLoadingVisible(boolean visible);

    void showBanners(List<Banner> bannerList);

    void showAirDropActivities(AirDropActivities airDropActivities);

    void showFamily(Family family);

    void showEmptyState();

    void showTelevisions(Televisions televisions);

    void dismissDialog();

    void showChatList(List<Chat> chatList);

    void showUserInfo(User user);

    void appendChatMsg(ChatMsgDM msg);

    /**
     * The meaning of type and count is left to the implementer; both are plain ints.
     */
    void updateCount(int type, int count);

    void onLoadStart();

    void showLuckyBag(LuckyBag luckyBag);

    void clearChat();

    void showMemberGroup(MemberGroup memberGroup);

    void onLoginRequired();

    void refreshRoom();

    /**
     * Unlike showRedPacketDetail, this call also passes an int position along with the packet.
     */
    void showRedPacket(RedPacket redPacket, int position);

    void showNotice(int type, String avatarUrl, String nickname);

    /**
     * Unlike showFamilyLantaRen, this call pairs the room data with an AgoraDialog in one call.
     */
    void showLantaRenDialog(FamilyVoiceRoomP roomP, AgoraDialog dialog);

    void showAgoraDialog(AgoraDialog dialog);

    void hideKeyboard();

    void onRoomJoined();

    void showChat(Chat chat);

    void showEmptyView();

    /**
     * Mute and speaking state are passed together, so one call sets both flags.
     */
    void setMuteState(boolean muted, boolean speaking);

    void showRedPacketDetail(RedPacket redPacket);

    void showPage(int type);

    void showFollower(User user);

    void showLuckyBagDetail(LuckyBag luckyBag);

    void showChatDetail(Chat chat);

    void showFamilyDetail(Family family);

    void showAirDrop(AirDrop airDrop);

    void showAgoraDialogDetail(AgoraDialog dialog);

    void removeChat(Chat chat);
}
