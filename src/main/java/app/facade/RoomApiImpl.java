/*
 * Turns each room action into one HTTPCaller request: reads go out as GET with the query built by
 * url, and changes go out as POST through the two private post helpers. The reply is parsed into
 * the class given and handed to the caller's callback. Most bodies start from room(), which puts
 * voice_room_id first. Methods that take the room id as a String, and the fight and auction calls
 * that send no room id, build their pairs with paramsWithValues directly. The class keeps no state
 * and imposes no call order itself; applyForMic, sendRoomRequest and leaveSeat only forward to
 * another method.
 */
package app.facade;

import static app.facade.ApiRequests.nextPage;
import static app.facade.ApiRequests.paramsWithValues;
import static app.facade.ApiRequests.url;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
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

import app.api2.RoomApi;

import java.util.List;

/**
 * Voice rooms over /api/voice_rooms/...: every request names its room with voice_room_id. List
 * requests take the last page that came back as their cursor.
 */
public class RoomApiImpl implements RoomApi {
    /**
     * Default list path for loadRoomModeList when no path is given, and the base that
     * removeDecorate appends /delete to, so the list and the delete share one prefix.
     */
    private static final String DECORATE_HISTORIES = "/api/voice_rooms/decorate_histories";

    /**
     * Every POST here goes through this helper: path is resolved by url with no query pairs,
     * params becomes the body, and cls chooses the type the reply is parsed into for callback.
     */
    private static <T> void post(Class<T> cls, String path, List<NameValuePair> params, RequestDataCallback<T> callback) {
        HTTPCaller.Instance().post(cls, url(path), params, callback);
    }

    /**
     * Shorthand for the many calls whose reply is read only as BaseProtocol; it pins cls and
     * forwards to the generic post.
     */
    private static void post(String path, List<NameValuePair> params, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, path, params, callback);
    }

    /**
     * Builds a body whose first pair is voice_room_id, followed by more read as alternating names
     * and values; e.g. room(7, "number", "3") gives voice_room_id=7, number=3, and room(7) gives
     * only voice_room_id=7.
     */
    private static List<NameValuePair> room(int roomId, String... more) {
        List<NameValuePair> params = paramsWithValues(more);
        // Inserting at index 0 needs paramsWithValues to return a list that can grow; it puts the
        // room id ahead of the other pairs.
        params.add(0, new NameValuePair("voice_room_id", String.valueOf(roomId)));
        return params;
    }

    // ---- the room ----

    @Override
    public <T extends BaseProtocol> void enterRoom(int familyId, String redPacketId, String roomId, Class<T> cls, RequestDataCallback<T> callback) {
        // The room id comes in as a String and goes in unchanged, beside the numeric family id; an
        // empty redPacketId becomes null, so empty and null reach paramsWithValues alike.
        post(cls, "/api/voice_rooms/enter", paramsWithValues("family_id", String.valueOf(familyId), "voice_room_id", roomId,
                "red_packet_id", TextUtils.isEmpty(redPacketId) ? null : redPacketId), callback);
    }

    /**
     * Reads the room with a GET, the id in the query rather than a body; cls lets each caller name
     * the type the detail is parsed into.
     */
    @Override
    public <T extends BaseProtocol> void loadRoomDetail(int roomId, Class<T> cls, RequestDataCallback<T> callback) {
        HTTPCaller.Instance().get(cls, url("/api/voice_rooms/detail", "voice_room_id", String.valueOf(roomId)), callback);
    }

    /**
     * GET of a family's room; roomId is a String passed as given, alongside family_id.
     */
    @Override
    public <T extends BaseProtocol> void loadFamilyRoomFight(int familyId, String roomId, Class<T> cls, RequestDataCallback<T> callback) {
        HTTPCaller.Instance().get(cls, url("/api/voice_rooms/family_room", "family_id", String.valueOf(familyId),
                "voice_room_id", roomId), callback);
    }

    /**
     * Posts to /api/voice_rooms/exit with only the room id; the reply type is the caller's cls.
     */
    @Override
    public <T extends BaseProtocol> void fetchLantaRen(int roomId, Class<T> cls, RequestDataCallback<T> callback) {
        post(cls, "/api/voice_rooms/exit", room(roomId), callback);
    }

    /**
     * Posts to /api/voice_rooms/close, not /exit, again with only the room id.
     */
    @Override
    public <T extends BaseProtocol> void exitRoom(int roomId, Class<T> cls, RequestDataCallback<T> callback) {
        post(cls, "/api/voice_rooms/close", room(roomId), callback);
    }

    @Override
    public void loadRoomNotice(int roomId, RequestDataCallback<Room> callback) {
        HTTPCaller.Instance().get(Room.class, url("/api/voice_rooms/notice", "voice_room_id", String.valueOf(roomId)), callback);
    }

    @Override
    public void loadUserInfo(int roomId, int userId, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/voice_rooms/user_info", "voice_room_id", String.valueOf(roomId),
                "user_id", String.valueOf(userId)), callback);
    }

    /**
     * onSeat is sent under the name on_mic.
     */
    @Override
    public void sendPresenceReport(int roomId, int onSeat, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/report", room(roomId, "on_mic", String.valueOf(onSeat)), callback);
    }

    // ---- settings ----

    @Override
    public void updateRoomTitle(int roomId, String title, RequestDataCallback<BaseProtocol> callback) {
        // Each room setting from here to setVisitorStatus posts to /api/voice_rooms/update with
        // the room id and exactly one other field, so one call changes one setting; here the title
        // goes in theme.
        post("/api/voice_rooms/update", room(roomId, "theme", title), callback);
    }

    @Override
    public void setUpperMicPattern(int roomId, String pattern, RequestDataCallback<VoiceRoom> callback) {
        // Same update path, but the reply is parsed as VoiceRoom rather than BaseProtocol.
        post(VoiceRoom.class, "/api/voice_rooms/update", room(roomId, "upper_mic_pattern", pattern), callback);
    }

    @Override
    public void changeSeatMode(int roomId, int mode, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/update", room(roomId, "mode", String.valueOf(mode)), callback);
    }

    @Override
    public void setRoomSeatMode(int roomId, int seatMode, RequestDataCallback<BaseProtocol> callback) {
        // seatMode is sent under the name seat_count.
        post("/api/voice_rooms/update", room(roomId, "seat_count", String.valueOf(seatMode)), callback);
    }

    @Override
    public void setSeatStatus(int roomId, int roomStatus, RequestDataCallback<BaseProtocol> callback) {
        // roomStatus goes in the status field.
        post("/api/voice_rooms/update", room(roomId, "status", String.valueOf(roomStatus)), callback);
    }

    @Override
    public void setVisitorAllowed(int roomId, int allowed, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/update", room(roomId, "visitor_allowed", String.valueOf(allowed)), callback);
    }

    @Override
    public void setVisitorStatus(int roomId, int status, RequestDataCallback<BaseProtocol> callback) {
        // status goes in visitor_pattern_status, a different field from the visitor_allowed one
        // set just above.
        post("/api/voice_rooms/update", room(roomId, "visitor_pattern_status", String.valueOf(status)), callback);
    }

    @Override
    public void blockUser(int roomId, int userId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/block", room(roomId, "user_id", String.valueOf(userId)), callback);
    }

    @Override
    public void getLantaRenMode(int roomId, RequestDataCallback<VoiceRoomModeP> callback) {
        HTTPCaller.Instance().get(VoiceRoomModeP.class, url("/api/voice_rooms/modes", "voice_room_id", String.valueOf(roomId)), callback);
    }

    @Override
    public void setLantaRenMode(int roomId, int modeId, RequestDataCallback<BaseProtocol> callback) {
        // Picks a mode by posting its mode_id to the select path under the same /modes prefix that
        // getLantaRenMode reads with a GET.
        post("/api/voice_rooms/modes/select", room(roomId, "mode_id", String.valueOf(modeId)), callback);
    }

    @Override
    public void loadFamilyRoomModes(VoiceRoomModeP lastP, String roomId, RequestDataCallback<VoiceRoomModeP> callback) {
        // nextPage derives the page number to ask for from lastP, the previous reply.
        String page = nextPage(lastP);
        // An empty roomId is passed as null.
        HTTPCaller.Instance().get(VoiceRoomModeP.class, url("/api/voice_rooms/modes", "voice_room_id",
                TextUtils.isEmpty(roomId) ? null : roomId, "page", page), callback);
    }

    @Override
    public void loadRoomModeList(int roomId, String path, VoiceRoomModeP lastP, RequestDataCallback<VoiceRoomModeP> callback) {
        String page = nextPage(lastP);
        // A null or empty path falls back to DECORATE_HISTORIES, so one method pages through
        // whichever list path the caller names, with the same room and page pairs.
        HTTPCaller.Instance().get(VoiceRoomModeP.class, url(TextUtils.isEmpty(path) ? DECORATE_HISTORIES : path,
                "voice_room_id", String.valueOf(roomId), "page", page), callback);
    }

    @Override
    public void removeDecorate(int roomId, int decorateId, RequestDataCallback<BaseProtocol> callback) {
        // Deletes one decoration by its id with a POST to DECORATE_HISTORIES + "/delete".
        post(DECORATE_HISTORIES + "/delete", room(roomId, "id", String.valueOf(decorateId)), callback);
    }

    // ---- seats ----

    @Override
    public void applySeat(int roomId, int number, RequestDataCallback<BaseProtocol> callback) {
        // Applies for seat number in the room; applyForMic and sendRoomRequest below both end
        // here.
        post("/api/voice_rooms/mics/apply", room(roomId, "number", String.valueOf(number)), callback);
    }

    @Override
    public void applyForMic(int roomId, int number, RequestDataCallback<BaseProtocol> callback) {
        applySeat(roomId, number, callback);
    }

    @Override
    public void sendRoomRequest(int roomId, RequestDataCallback<BaseProtocol> callback) {
        // Sends a seat application with number 0.
        applySeat(roomId, 0, callback);
    }

    @Override
    public void releaseSeat(int roomId, RequestDataCallback<BaseProtocol> callback) {
        // Only the room id is posted, with no seat number; leaveSeat forwards here.
        post("/api/voice_rooms/mics/down", room(roomId), callback);
    }

    @Override
    public void leaveSeat(int roomId, RequestDataCallback<BaseProtocol> callback) {
        releaseSeat(roomId, callback);
    }

    @Override
    public void getRoomSeats(int roomId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api/voice_rooms/mics", "voice_room_id", String.valueOf(roomId)), callback);
    }

    @Override
    public void submitSeatRequest(String roomId, int number, int userId, String action, RequestDataCallback<BaseProtocol> callback) {
        // Unlike most seat calls, roomId is a String and the body is built with paramsWithValues,
        // so voice_room_id is passed as given; action goes beside number and user_id.
        post("/api/voice_rooms/mics/set", paramsWithValues("voice_room_id", roomId, "number", String.valueOf(number),
                "user_id", String.valueOf(userId), "action", action), callback);
    }

    @Override
    public void closeSeat(int roomId, int number, RequestDataCallback<BaseProtocol> callback) {
        // Lock and kick both address a seat by its number, not by a user.
        post("/api/voice_rooms/mics/lock", room(roomId, "number", String.valueOf(number)), callback);
    }

    @Override
    public void kickFromSeat(int roomId, int number, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/mics/kick", room(roomId, "number", String.valueOf(number)), callback);
    }

    @Override
    public void getAuthList(int roomId, RequestDataCallback<VoiceAuthListP> callback) {
        // Lists the room's pending seat applications in one GET, with no page.
        HTTPCaller.Instance().get(VoiceAuthListP.class, url("/api/voice_rooms/mics/applications",
                "voice_room_id", String.valueOf(roomId)), callback);
    }

    @Override
    public void cancelApply(int roomId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/mics/applications/cancel", room(roomId), callback);
    }

    @Override
    public void handleApply(int roomId, int userId, int status, RequestDataCallback<BaseProtocol> callback) {
        // Answers one user's application, with status sent as an int.
        post("/api/voice_rooms/mics/applications/handle", room(roomId, "user_id", String.valueOf(userId),
                "status", String.valueOf(status)), callback);
    }

    // ---- chat ----

    @Override
    public void getChatHistory(String roomId, RequestDataCallback<RoomChatListP> callback) {
        // Chat history in one GET with no page; roomId is a String passed as given.
        HTTPCaller.Instance().get(RoomChatListP.class, url("/api/voice_rooms/chats", "voice_room_id", roomId), callback);
    }

    @Override
    public void sendFastWord(String text, int roomId, int fastWordId, RequestDataCallback<BaseProtocol> callback) {
        // A fastWordId above 0 is sent as fast_word_id, while 0 or below is passed as null; e.g.
        // sendFastWord("hi", 7, 0) posts voice_room_id=7, content=hi and a null fast word id.
        post("/api/voice_rooms/chats/create", room(roomId, "content", text,
                "fast_word_id", fastWordId > 0 ? String.valueOf(fastWordId) : null), callback);
    }

    @Override
    public void sendBarrage(String roomId, String contentType, String content, RequestDataCallback<BarrageMessage> callback) {
        // Barrages post to their own path and parse the reply as BarrageMessage; the room id is a
        // String, so paramsWithValues builds the body.
        post(BarrageMessage.class, "/api/voice_rooms/barrages/create",
                paramsWithValues("voice_room_id", roomId, "content_type", contentType, "content", content), callback);
    }

    @Override
    public void requestUserList(int type, UserListP lastP, String roomId, RequestDataCallback<UserListP> callback) {
        String page = nextPage(lastP);
        // type chooses the ranking; an empty roomId is passed as null.
        HTTPCaller.Instance().get(UserListP.class, url("/api/voice_rooms/ranking", "type", String.valueOf(type),
                "page", page, "voice_room_id", TextUtils.isEmpty(roomId) ? null : roomId), callback);
    }

    // ---- PK ----

    @Override
    public void getPkInviteList(int roomId, VoiceRoomPkInviteListP lastP, RequestDataCallback<VoiceRoomPkInviteListP> callback) {
        // A null lastP asks for page 1 directly; otherwise nextPage gets whether the previous
        // reply carried a voice_rooms list, plus its current_page, and gives the page to ask for.
        String page = lastP == null ? "1" : nextPage(lastP.getVoice_rooms() != null, lastP.getCurrent_page());
        HTTPCaller.Instance().get(VoiceRoomPkInviteListP.class, url("/api/voice_rooms/fights/rooms",
                "voice_room_id", String.valueOf(roomId), "page", page), callback);
    }

    @Override
    public void getPkHistory(int roomId, VoiceRoomPkHistoryP lastP, RequestDataCallback<VoiceRoomPkHistoryP> callback) {
        // Same paging rule as getPkInviteList, keyed on whether histories came back.
        String page = lastP == null ? "1" : nextPage(lastP.getHistories() != null, lastP.getCurrent_page());
        HTTPCaller.Instance().get(VoiceRoomPkHistoryP.class, url("/api/voice_rooms/fights/histories",
                "voice_room_id", String.valueOf(roomId), "page", page), callback);
    }

    @Override
    public void inviteFight(int roomId, int otherRoomId, RequestDataCallback<VoiceRoomFight> callback) {
        // Posts both room ids, the other under other_voice_room_id; the reply is parsed as
        // VoiceRoomFight.
        post(VoiceRoomFight.class, "/api/voice_rooms/fights/invite",
                room(roomId, "other_voice_room_id", String.valueOf(otherRoomId)), callback);
    }

    @Override
    public void cancelFight(int fightId, RequestDataCallback<BaseProtocol> callback) {
        // Only fight_id goes with this post; no voice_room_id is added.
        post("/api/voice_rooms/fights/cancel", paramsWithValues("fight_id", String.valueOf(fightId)), callback);
    }

    @Override
    public void setMicState(int fightId, int status, RequestDataCallback<BaseProtocol> callback) {
        // Posts status for the fight to /fights/answer; like cancelFight it carries no room id.
        post("/api/voice_rooms/fights/answer", paramsWithValues("fight_id", String.valueOf(fightId), "status", String.valueOf(status)), callback);
    }

    @Override
    public void getFightInfo(int fightId, int roomId, RequestDataCallback<VoiceRoomFight> callback) {
        // info and result are separate GETs taking the same fight_id and voice_room_id pair.
        HTTPCaller.Instance().get(VoiceRoomFight.class, url("/api/voice_rooms/fights/info",
                "fight_id", String.valueOf(fightId), "voice_room_id", String.valueOf(roomId)), callback);
    }

    @Override
    public void requestFight(int fightId, int roomId, RequestDataCallback<VoiceRoomFight> callback) {
        HTTPCaller.Instance().get(VoiceRoomFight.class, url("/api/voice_rooms/fights/result",
                "fight_id", String.valueOf(fightId), "voice_room_id", String.valueOf(roomId)), callback);
    }

    @Override
    public void sendStepReport(int roomId, int fightId, String type, int step, RequestDataCallback<BaseProtocol> callback) {
        // type and step go beside fight_id, after the room id.
        post("/api/voice_rooms/fights/report", room(roomId, "fight_id", String.valueOf(fightId),
                "type", type, "step", String.valueOf(step)), callback);
    }

    @Override
    public void sendFightMessage(int roomId, int fightId, String content, RequestDataCallback<BaseProtocol> callback) {
        post("/api/voice_rooms/fights/chat", room(roomId, "fight_id", String.valueOf(fightId), "content", content), callback);
    }

    @Override
    public void switchChat(int roomId, int fightId, int status, RequestDataCallback<VoiceRoomFight> callback) {
        // switchChat and switchMic share /fights/switch and differ only in the field sent,
        // chat_status or mic_status, so each call carries one of the two.
        post(VoiceRoomFight.class, "/api/voice_rooms/fights/switch",
                room(roomId, "fight_id", String.valueOf(fightId), "chat_status", String.valueOf(status)), callback);
    }

    @Override
    public void switchMic(int roomId, int fightId, int status, RequestDataCallback<VoiceRoomFight> callback) {
        post(VoiceRoomFight.class, "/api/voice_rooms/fights/switch",
                room(roomId, "fight_id", String.valueOf(fightId), "mic_status", String.valueOf(status)), callback);
    }

    // ---- auction ----

    @Override
    public void dealAuction(int roomId, int auctionId, RequestDataCallback<BaseProtocol> callback) {
        // Posts the auction id under voice_room_auction_id.
        post("/api/voice_rooms/auctions/deal", room(roomId, "voice_room_auction_id", String.valueOf(auctionId)), callback);
    }

    @Override
    public void getAuctionHistory(String keyword, AuctionHistoryP lastP, RequestDataCallback<AuctionHistoryP> callback) {
        // Same paging as the PK lists, keyed on histories; an empty keyword is passed as null, and
        // no room id is sent.
        String page = lastP == null ? "1" : nextPage(lastP.getHistories() != null, lastP.getCurrent_page());
        HTTPCaller.Instance().get(AuctionHistoryP.class, url("/api/voice_rooms/auctions/histories",
                "keyword", TextUtils.isEmpty(keyword) ? null : keyword, "page", page), callback);
    }
}
