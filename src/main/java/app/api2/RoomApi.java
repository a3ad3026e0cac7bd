package app.api2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AuctionHistoryP;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.VoiceAuthListP;
import com.app.model.protocol.VoiceRoomPkHistoryP;
import com.app.model.protocol.VoiceRoomPkInviteListP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.model.protocol.bean.VoiceRoomFight;
import com.app.model.protocol.bean.VoiceRoomModeP;

/**
 * Voice rooms: entering and leaving, seats, settings, chat, PKs between rooms and auctions.
 * Obtained through AppServices.getRoomApi. roomId is the voice room's id; seats are numbered from
 * 1. The methods that take a Class answer with the room in that class (a VoiceRoomBaseP).
 */
public interface RoomApi {
    // ---- the room ----

    <T extends BaseProtocol> void enterRoom(int familyId, String redPacketId, String roomId, Class<T> cls, RequestDataCallback<T> callback);

    <T extends BaseProtocol> void loadRoomDetail(int roomId, Class<T> cls, RequestDataCallback<T> callback);

    /**
     * The family's room with the PK it is in, if any.
     */
    <T extends BaseProtocol> void loadFamilyRoomFight(int familyId, String roomId, Class<T> cls, RequestDataCallback<T> callback);

    /**
     * Leaves the room (the current user only; the room stays open).
     */
    <T extends BaseProtocol> void fetchLantaRen(int roomId, Class<T> cls, RequestDataCallback<T> callback);

    /**
     * Closes the room; for its managers.
     */
    <T extends BaseProtocol> void exitRoom(int roomId, Class<T> cls, RequestDataCallback<T> callback);

    void loadRoomNotice(int roomId, RequestDataCallback<Room> callback);

    void loadUserInfo(int roomId, int userId, RequestDataCallback<User> callback);

    /**
     * Tells the server the user is still in the room, and whether on a seat (1) or not (0).
     */
    void sendPresenceReport(int roomId, int onSeat, RequestDataCallback<BaseProtocol> callback);

    // ---- settings (managers) ----

    void updateRoomTitle(int roomId, String title, RequestDataCallback<BaseProtocol> callback);

    /**
     * "free" lets anyone take a free seat; "apply" makes it an application the managers answer.
     */
    void setUpperMicPattern(int roomId, String pattern, RequestDataCallback<VoiceRoom> callback);

    void changeSeatMode(int roomId, int mode, RequestDataCallback<BaseProtocol> callback);

    /**
     * Sets the number of mic seats.
     */
    void setRoomSeatMode(int roomId, int seatMode, RequestDataCallback<BaseProtocol> callback);

    /**
     * Opens (1) or closes (0) the room.
     */
    void setSeatStatus(int roomId, int roomStatus, RequestDataCallback<BaseProtocol> callback);

    void setVisitorAllowed(int roomId, int allowed, RequestDataCallback<BaseProtocol> callback);

    void setVisitorStatus(int roomId, int status, RequestDataCallback<BaseProtocol> callback);

    void blockUser(int roomId, int userId, RequestDataCallback<BaseProtocol> callback);

    void getLantaRenMode(int roomId, RequestDataCallback<VoiceRoomModeP> callback);

    void setLantaRenMode(int roomId, int modeId, RequestDataCallback<BaseProtocol> callback);

    /** The modes on offer, as the room roomId (empty: none) owns them. */
    void loadFamilyRoomModes(VoiceRoomModeP lastP, String roomId, RequestDataCallback<VoiceRoomModeP> callback);

    /**
     * A page of the room's decorations from path (for example /api/voice_rooms/decorate_histories).
     */
    void loadRoomModeList(int roomId, String path, VoiceRoomModeP lastP, RequestDataCallback<VoiceRoomModeP> callback);

    void removeDecorate(int roomId, int decorateId, RequestDataCallback<BaseProtocol> callback);

    // ---- seats ----

    /**
     * Takes seat number (0 = any free seat), or applies for it when the room wants applications.
     */
    void applySeat(int roomId, int number, RequestDataCallback<BaseProtocol> callback);

    void applyForMic(int roomId, int number, RequestDataCallback<BaseProtocol> callback);

    /**
     * Applies for any seat.
     */
    void sendRoomRequest(int roomId, RequestDataCallback<BaseProtocol> callback);

    void releaseSeat(int roomId, RequestDataCallback<BaseProtocol> callback);

    void leaveSeat(int roomId, RequestDataCallback<BaseProtocol> callback);

    void getRoomSeats(int roomId, RequestDataCallback<BaseProtocol> callback);

    /**
     * A manager puts userId on seat number; action is "up" or "down".
     */
    void submitSeatRequest(String roomId, int number, int userId, String action, RequestDataCallback<BaseProtocol> callback);

    /**
     * Locks a free seat, or unlocks a locked one.
     */
    void closeSeat(int roomId, int number, RequestDataCallback<BaseProtocol> callback);

    void kickFromSeat(int roomId, int number, RequestDataCallback<BaseProtocol> callback);

    void getAuthList(int roomId, RequestDataCallback<VoiceAuthListP> callback);

    void cancelApply(int roomId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Answers userId's application: status 1 seats the user, 2 turns the application down.
     */
    void handleApply(int roomId, int userId, int status, RequestDataCallback<BaseProtocol> callback);

    // ---- chat ----

    void getChatHistory(String roomId, RequestDataCallback<RoomChatListP> callback);

    /**
     * Says text in the room, or the fast word fastWordId when text is empty.
     */
    void sendFastWord(String text, int roomId, int fastWordId, RequestDataCallback<BaseProtocol> callback);

    void sendBarrage(String roomId, String contentType, String content, RequestDataCallback<BarrageMessage> callback);

    /**
     * A page of the open rooms ranked by what was said in them: type 0 today, 1 the last 7 days,
     * any other value all time; roomId only, or all rooms when it is empty. Each row is a user: the
     * room's name, with the family whose room it is.
     */
    void requestUserList(int type, UserListP lastP, String roomId, RequestDataCallback<UserListP> callback);

    // ---- PK ----

    void getPkInviteList(int roomId, VoiceRoomPkInviteListP lastP, RequestDataCallback<VoiceRoomPkInviteListP> callback);

    void getPkHistory(int roomId, VoiceRoomPkHistoryP lastP, RequestDataCallback<VoiceRoomPkHistoryP> callback);

    void inviteFight(int roomId, int otherRoomId, RequestDataCallback<VoiceRoomFight> callback);

    void cancelFight(int fightId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Answers an invitation to fight: status 1 accepts, 0 turns it down.
     */
    void setMicState(int fightId, int status, RequestDataCallback<BaseProtocol> callback);

    void getFightInfo(int fightId, int roomId, RequestDataCallback<VoiceRoomFight> callback);

    /**
     * The fight with its ranks, once it is over.
     */
    void requestFight(int fightId, int roomId, RequestDataCallback<VoiceRoomFight> callback);

    void sendStepReport(int roomId, int fightId, String type, int step, RequestDataCallback<BaseProtocol> callback);

    void sendFightMessage(int roomId, int fightId, String content, RequestDataCallback<BaseProtocol> callback);

    void switchChat(int roomId, int fightId, int status, RequestDataCallback<VoiceRoomFight> callback);

    void switchMic(int roomId, int fightId, int status, RequestDataCallback<VoiceRoomFight> callback);

    // ---- auction ----

    /**
     * Closes the running auction, selling to the highest bid.
     */
    void dealAuction(int roomId, int auctionId, RequestDataCallback<BaseProtocol> callback);

    /**
     * A page of closed auctions; keyword (a room id or part of a winner's nickname) narrows them
     * when not empty.
     */
    void getAuctionHistory(String keyword, AuctionHistoryP lastP, RequestDataCallback<AuctionHistoryP> callback);
}
