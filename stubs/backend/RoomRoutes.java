// Stand-in for the app's backend server, which can't be had.
package backend;

import backend.FamilyState.Family;
import backend.FamilyState.Fight;
import backend.FamilyState.Room;
import backend.FamilyState.Seat;
import com.alibaba.fastjson.JSONObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Voice rooms: /api/voice_rooms/... A room belongs to a family, whose owner and managers manage
 * it. Users enter a room, then take seats (at once when the room's upper_mic_pattern is "free",
 * by an application the managers answer otherwise). A PK pairs two rooms: one invites, the other
 * accepts within INVITE_SECONDS, and for PK_SECONDS each side scores a point per line its users
 * say in the PK chat.
 */
final class RoomRoutes {
    static final int INVITE_SECONDS = 30;
    static final int PK_SECONDS = 300;
    private static final int STEP_INVITING = 1;
    private static final int STEP_PK_ING = 3;
    private static final int STEP_END = 4;
    private static final int CHAT_PAGE = 50;

    private RoomRoutes() {
    }

    /** The handler of a request about one room, by a signed-in user. */
    private interface RoomAction {
        JSONObject answer(Request request, int userId, Room room);
    }

    /** The handler of a request about one PK from one of its rooms, by a manager of that room. */
    private interface FightAction {
        JSONObject answer(Request request, int userId, Room room, Fight fight);
    }

    static void register(BackendServer server) {
        FamilyState fs = FamilyState.of(server);

        // ---- the room ----

        // Enters the family's room (voice_room_id, or the family's own); a family manager opens
        // the family's room the first time. A closed room answers with status 0.
        fs.route(server, "/api/voice_rooms/enter", request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            int userId = request.user().getIntValue("id");
            Room room = fs.rooms.get(FamilyState.intParam(request, "voice_room_id"));
            Family family = fs.families.get(FamilyState.intParam(request, "family_id"));
            if (room == null && family != null) {
                room = fs.rooms.get(family.voiceRoomId);
                if (room == null && family.isManager(userId)) {
                    room = open(fs, family);
                }
            }
            if (room == null) {
                return Route.fail(-1, "语音房不存在");
            }
            if (room.blocked.contains(userId)) {
                return Route.fail(-1, "你已被移出该房间");
            }
            if (room.status == 1) {
                room.present.add(userId);
                addChat(fs, room, userId, "enter", "进入了房间");
            }
            JSONObject answer = json(fs, room, userId);
            answer.put("error_reason", room.status == 1 ? "" : "房间已关闭");
            return answer;
        });

        route(fs, server, "/api/voice_rooms/detail", false, (request, userId, room) -> json(fs, room, userId));

        fs.route(server, "/api/voice_rooms/family_room", request -> {
            Family family = fs.families.get(FamilyState.intParam(request, "family_id"));
            Room room = fs.rooms.get(FamilyState.intParam(request, "voice_room_id"));
            if (room == null && family != null) {
                room = fs.rooms.get(family.voiceRoomId);
            }
            if (room == null) {
                return Route.fail(-1, "语音房不存在");
            }
            return json(fs, room, request.user() == null ? 0 : request.user().getIntValue("id"));
        });

        route(fs, server, "/api/voice_rooms/exit", false, (request, userId, room) -> {
            if (!room.present.remove(userId)) {
                return Route.fail(-1, "你不在房间里");
            }
            leaveSeat(room, userId);
            room.applications.remove(userId);
            addChat(fs, room, userId, "leave", "离开了房间");
            JSONObject answer = json(fs, room, userId);
            answer.put("error_reason", "已退出房间");
            return answer;
        });

        route(fs, server, "/api/voice_rooms/close", true, (request, userId, room) -> {
            close(room);
            JSONObject answer = json(fs, room, userId);
            answer.put("error_reason", "房间已关闭");
            return answer;
        });

        route(fs, server, "/api/voice_rooms/notice", false, (request, userId, room) -> {
            JSONObject answer = Route.ok();
            answer.put("room_notice", room.notice);
            return answer;
        });

        route(fs, server, "/api/voice_rooms/user_info", false, (request, userId, room) -> {
            int id = FamilyState.intParam(request, "user_id");
            JSONObject user = fs.user(id);
            if (user == null) {
                return Route.fail(-1, "用户不存在");
            }
            List<JSONObject> medals = AppApiMiscRoutes.medalsOf(fs.users, id);
            user.put("medals", medals);
            user.put("medal_num", medals.size());
            user.put("is_member", isMember(fs, room, id));
            return Route.ok(user);
        });

        route(fs, server, "/api/voice_rooms/report", false, (request, userId, room) ->
                room.present.contains(userId) ? Route.ok() : Route.fail(-1, "你不在房间里"));

        // ---- settings ----

        route(fs, server, "/api/voice_rooms/update", true, (request, userId, room) -> {
            String action = "update";
            if (request.param("theme") != null) {
                room.theme = request.param("theme").trim();
            }
            if (request.param("mode") != null) {
                room.mode = FamilyState.intParam(request, "mode");
                action = "change_mode";
            }
            if (request.param("seat_count") != null) {
                int count = FamilyState.intParam(request, "seat_count");
                if (count < 1 || count > 12) {
                    return Route.fail(-1, "麦位数应在1到12之间");
                }
                room.resizeMics(count);
            }
            if (request.param("status") != null) {
                if (FamilyState.intParam(request, "status") == 0) {
                    close(room);
                } else {
                    room.status = 1;
                }
            }
            if (request.param("visitor_allowed") != null) {
                room.visitorAllowed = FamilyState.intParam(request, "visitor_allowed");
            }
            if (request.param("visitor_pattern_status") != null) {
                room.visitorPatternStatus = FamilyState.intParam(request, "visitor_pattern_status");
                action = "change_visitor_pattern_status";
            }
            String pattern = request.param("upper_mic_pattern");
            if (pattern != null) {
                if (!pattern.equals("free") && !pattern.equals("apply")) {
                    return Route.fail(-1, "上麦方式不正确");
                }
                room.upperMicPattern = pattern;
                action = "change_mic_pattern";
            }
            JSONObject answer = Route.ok();
            answer.put("action", action);
            answer.put("id", room.id);
            answer.put("family_id", room.familyId);
            answer.put("mode", room.mode);
            answer.put("upper_mic_pattern", room.upperMicPattern);
            answer.put("visitor_pattern_status", room.visitorPatternStatus);
            answer.put("status", room.status);
            answer.put("error_reason", "设置成功");
            return answer;
        });

        route(fs, server, "/api/voice_rooms/block", true, (request, userId, room) -> {
            int blockId = FamilyState.intParam(request, "user_id");
            if (fs.user(blockId) == null) {
                return Route.fail(-1, "用户不存在");
            }
            if (isManager(fs, room, blockId)) {
                return Route.fail(-1, "不能移出管理员");
            }
            room.blocked.add(blockId);
            room.present.remove(blockId);
            room.applications.remove(blockId);
            leaveSeat(room, blockId);
            return FamilyState.okWith("已移出房间");
        });

        // The modes on offer, the room's own selected (with voice_room_id), of one type if asked.
        fs.route(server, "/api/voice_rooms/modes", request -> {
            Room room = fs.rooms.get(FamilyState.intParam(request, "voice_room_id"));
            String type = request.param("type");
            List<JSONObject> modes = new ArrayList<>();
            for (Object item : fs.modes) {
                JSONObject mode = (JSONObject) item;
                if (type == null || type.equals(mode.getString("type"))) {
                    modes.add(mode(mode, room == null ? null : owned(room, mode.getIntValue("id")), room));
                }
            }
            return FamilyState.page("decorates", modes, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/voice_rooms/modes/select", true, (request, userId, room) -> {
            JSONObject mode = catalogMode(fs, FamilyState.intParam(request, "mode_id"));
            if (mode == null) {
                return Route.fail(-1, "模式不存在");
            }
            if (mode.getIntValue("price") > 0 && owned(room, mode.getIntValue("id")) == null) {
                return Route.fail(-1, "请先购买该模式");
            }
            room.modeId = mode.getIntValue("id");
            room.bgUrl = mode.getString("preview_image_url");
            return FamilyState.okWith("已切换为" + mode.getString("title"));
        });

        route(fs, server, "/api/voice_rooms/decorate_histories", false, (request, userId, room) -> {
            List<JSONObject> decorations = new ArrayList<>();
            for (JSONObject decoration : room.decorations) {
                JSONObject shown = mode(catalogMode(fs, decoration.getIntValue("mode_id")), decoration, room);
                shown.put("id", decoration.getIntValue("id"));
                decorations.add(shown);
            }
            return FamilyState.page("decorates", decorations, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/voice_rooms/decorate_histories/delete", true, (request, userId, room) -> {
            int id = FamilyState.intParam(request, "id");
            for (JSONObject decoration : room.decorations) {
                if (decoration.getIntValue("id") == id) {
                    room.decorations.remove(decoration);
                    if (room.modeId == decoration.getIntValue("mode_id")) {
                        room.modeId = 0;
                        room.bgUrl = "";
                    }
                    return FamilyState.okWith("已删除");
                }
            }
            return Route.fail(-1, "装扮不存在");
        });

        // ---- seats ----

        route(fs, server, "/api/voice_rooms/mics", false, (request, userId, room) -> {
            JSONObject answer = Route.ok();
            answer.put("host", seat(fs, room.host));
            answer.put("mics", seats(fs, room));
            return answer;
        });

        // Number 0 asks for any free seat.
        route(fs, server, "/api/voice_rooms/mics/apply", false, (request, userId, room) -> {
            if (room.status != 1) {
                return Route.fail(-1, "房间已关闭");
            }
            if (!room.present.contains(userId)) {
                return Route.fail(-1, "请先进入房间");
            }
            if (seatOf(room, userId) != null) {
                return Route.fail(-1, "你已经在麦上了");
            }
            int number = FamilyState.intParam(request, "number");
            if (number < 0 || number > room.mics.size()) {
                return Route.fail(-1, "麦位不存在");
            }
            if (!"free".equals(room.upperMicPattern) && !isManager(fs, room, userId)) {
                if (!room.applications.add(userId)) {
                    return Route.fail(-1, "已经申请过了，请等待审核");
                }
                return FamilyState.okWith("申请已提交，请等待审核");
            }
            Seat seat = number == 0 ? freeSeat(room) : room.mics.get(number - 1);
            if (seat == null || seat.userId != 0 || seat.locked) {
                return Route.fail(-1, seat == null ? "没有空闲的麦位" : "该麦位不可用");
            }
            sit(room, seat, userId);
            return FamilyState.okWith("上麦成功");
        });

        route(fs, server, "/api/voice_rooms/mics/down", false, (request, userId, room) ->
                leaveSeat(room, userId) ? FamilyState.okWith("已下麦") : Route.fail(-1, "你不在麦上"));

        // A manager takes user_id up to seat number (action "up") or down from any seat ("down").
        route(fs, server, "/api/voice_rooms/mics/set", true, (request, userId, room) -> {
            int targetId = FamilyState.intParam(request, "user_id");
            if ("down".equals(request.param("action"))) {
                return leaveSeat(room, targetId) ? FamilyState.okWith("已抱下麦") : Route.fail(-1, "该用户不在麦上");
            }
            if (!room.present.contains(targetId)) {
                return Route.fail(-1, "该用户不在房间里");
            }
            int number = FamilyState.intParam(request, "number");
            Seat seat = number == 0 ? freeSeat(room) : number > 0 && number <= room.mics.size() ? room.mics.get(number - 1) : null;
            if (seat == null || seat.userId != 0 || seat.locked) {
                return Route.fail(-1, "该麦位不可用");
            }
            leaveSeat(room, targetId);
            room.applications.remove(targetId);
            sit(room, seat, targetId);
            return FamilyState.okWith("已抱上麦");
        });

        route(fs, server, "/api/voice_rooms/mics/lock", true, (request, userId, room) -> {
            Seat seat = seatNumbered(room, FamilyState.intParam(request, "number"));
            if (seat == null) {
                return Route.fail(-1, "麦位不存在");
            }
            if (seat.userId != 0) {
                return Route.fail(-1, "麦上有人，不能封麦");
            }
            seat.locked = !seat.locked;
            return FamilyState.okWith(seat.locked ? "已封麦" : "已解封");
        });

        route(fs, server, "/api/voice_rooms/mics/kick", true, (request, userId, room) -> {
            Seat seat = seatNumbered(room, FamilyState.intParam(request, "number"));
            if (seat == null || seat.userId == 0) {
                return Route.fail(-1, "该麦位上没有人");
            }
            seat.userId = 0;
            return FamilyState.okWith("已抱下麦");
        });

        route(fs, server, "/api/voice_rooms/mics/applications", true, (request, userId, room) -> {
            List<JSONObject> users = new ArrayList<>();
            for (int id : room.applications) {
                JSONObject user = fs.user(id);
                if (user != null) {
                    user.put("is_visitor", !isMember(fs, room, id));
                    users.add(user);
                }
            }
            return FamilyState.page("users", users, 1, Math.max(1, users.size()));
        });

        route(fs, server, "/api/voice_rooms/mics/applications/cancel", false, (request, userId, room) ->
                room.applications.remove(userId) ? FamilyState.okWith("已取消申请") : Route.fail(-1, "没有待审核的申请"));

        route(fs, server, "/api/voice_rooms/mics/applications/handle", true, (request, userId, room) -> {
            int applicant = FamilyState.intParam(request, "user_id");
            int status = FamilyState.intParam(request, "status");
            if (!room.applications.contains(applicant)) {
                return Route.fail(-1, "没有该用户的申请");
            }
            if (status == 1) {
                Seat seat = freeSeat(room);
                if (seat == null) {
                    return Route.fail(-1, "没有空闲的麦位");
                }
                room.applications.remove(applicant);
                sit(room, seat, applicant);
                return FamilyState.okWith("已同意上麦");
            }
            room.applications.remove(applicant);
            return FamilyState.okWith("已拒绝");
        });

        // ---- chat ----

        route(fs, server, "/api/voice_rooms/chats", false, (request, userId, room) -> {
            JSONObject answer = Route.ok();
            answer.put("room_chats", new ArrayList<>(room.chats.subList(Math.max(0, room.chats.size() - CHAT_PAGE), room.chats.size())));
            return answer;
        });

        // Says content, or the fast word fast_word_id when content is empty.
        route(fs, server, "/api/voice_rooms/chats/create", false, (request, userId, room) -> {
            if (!room.present.contains(userId)) {
                return Route.fail(-1, "请先进入房间");
            }
            String content = request.param("content");
            if (content == null) {
                JSONObject word = fastWord(fs, FamilyState.intParam(request, "fast_word_id"));
                content = word == null ? null : word.getString("content");
            }
            if (content == null || content.trim().isEmpty()) {
                return Route.fail(-1, "消息不能为空");
            }
            addChat(fs, room, userId, "text", content.trim());
            return FamilyState.okWith("");
        });

        fs.route(server, "/api/voice_rooms/barrages/create", request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            int userId = request.user().getIntValue("id");
            Room room = fs.rooms.get(FamilyState.intParam(request, "voice_room_id"));
            if (room == null || !room.present.contains(userId)) {
                return Route.fail(-1, "请先进入房间");
            }
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Route.fail(-1, "弹幕不能为空");
            }
            JSONObject chat = addChat(fs, room, userId, "text", content.trim());
            JSONObject answer = Route.ok();
            answer.put("id", chat.get("id"));
            answer.put("voice_room_id", String.valueOf(room.id));
            answer.put("content_type", request.param("content_type"));
            answer.put("content", content.trim());
            answer.put("sender", chat.get("sender"));
            return answer;
        });

        // The open rooms ranked by the lines said in them: type 0 today, 1 the last 7 days,
        // otherwise all time. Each room is a row of users: its theme, with the family whose room it is.
        fs.route(server, "/api/voice_rooms/ranking", request -> {
            int type = FamilyState.intParam(request, "type");
            long since = type == 0 ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
                    : type == 1 ? FamilyState.now() - 7 * 24 * 3600 : 0;
            String roomId = request.param("voice_room_id");
            List<JSONObject> rows = new ArrayList<>();
            for (Room room : fs.rooms.values()) {
                if (room.status != 1 || (roomId != null && !roomId.equals(String.valueOf(room.id)))) {
                    continue;
                }
                int lines = 0;
                for (JSONObject chat : room.chats) {
                    if ("text".equals(chat.getString("type")) && chat.getLongValue("created_at") >= since) {
                        lines++;
                    }
                }
                Family family = fs.families.get(room.familyId);
                JSONObject row = new JSONObject(new LinkedHashMap<>());
                row.put("nickname", room.theme);
                row.put("avatar_url", family == null ? "" : family.avatarUrl);
                row.put("rank_value", lines);
                row.put("family", Map.of("id", room.familyId, "voice_room_id", room.id));
                rows.add(row);
            }
            rows.sort((a, b) -> b.getIntValue("rank_value") - a.getIntValue("rank_value"));
            return FamilyState.page("users", rows, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        // ---- PK ----

        // The other open rooms, with the seconds left on this room's invitation to each.
        route(fs, server, "/api/voice_rooms/fights/rooms", false, (request, userId, room) -> {
            List<JSONObject> rooms = new ArrayList<>();
            for (Room other : fs.rooms.values()) {
                if (other != room && other.status == 1) {
                    JSONObject invite = invite(fs, other);
                    for (Fight fight : fs.fights) {
                        if (fight.roomA == room.id && fight.roomB == other.id && step(fight) == STEP_INVITING) {
                            invite.put("duration", remaining(fight));
                            invite.put("fight_id", fight.id);
                        }
                    }
                    rooms.add(invite);
                }
            }
            return FamilyState.page("voice_rooms", rooms, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/voice_rooms/fights/histories", false, (request, userId, room) -> {
            List<JSONObject> histories = new ArrayList<>();
            for (int i = fs.fights.size() - 1; i >= 0; i--) {
                Fight fight = fs.fights.get(i);
                if (step(fight) == STEP_END && fight.beginAt > 0 && (fight.roomA == room.id || fight.roomB == room.id)) {
                    int side = fight.roomA == room.id ? 0 : 1;
                    JSONObject history = invite(fs, fs.rooms.get(side == 0 ? fight.roomB : fight.roomA));
                    int score = score(fight, side);
                    int other = score(fight, 1 - side);
                    history.put("fight_id", fight.id);
                    history.put("result", score > other ? 1 : score < other ? 0 : 2);
                    history.put("created_at_text", Instant.ofEpochSecond(fight.beginAt)
                            .atZone(ZoneId.systemDefault()).toLocalDate().toString());
                    histories.add(history);
                }
            }
            return FamilyState.page("histories", histories, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/voice_rooms/fights/invite", true, (request, userId, room) -> {
            Room other = fs.rooms.get(FamilyState.intParam(request, "other_voice_room_id"));
            if (other == null || other == room || other.status != 1) {
                return Route.fail(-1, "对方房间不可邀请");
            }
            if (activeFight(fs, room) != null || activeFight(fs, other) != null) {
                return Route.fail(-1, activeFight(fs, room) != null ? "正在PK或邀请中" : "对方正在PK中");
            }
            Fight fight = new Fight();
            fight.id = fs.nextFightId++;
            fight.roomA = room.id;
            fight.roomB = other.id;
            fight.step = STEP_INVITING;
            fight.invitedAt = FamilyState.now();
            fs.fights.add(fight);
            JSONObject answer = fight(fs, fight, 0);
            answer.put("error_reason", "邀请已发送");
            return answer;
        });

        fightRoute(fs, server, "/api/voice_rooms/fights/cancel", (request, userId, room, fight) -> {
            if (fight.roomA != room.id || step(fight) != STEP_INVITING) {
                return Route.fail(-1, "邀请已失效");
            }
            fight.cancelled = true;
            fight.step = STEP_END;
            return FamilyState.okWith("已取消邀请");
        });

        // The invited room's answer: status 1 starts the PK, 0 turns it down.
        fightRoute(fs, server, "/api/voice_rooms/fights/answer", (request, userId, room, fight) -> {
            if (fight.roomB != room.id || step(fight) != STEP_INVITING) {
                return Route.fail(-1, "邀请已失效");
            }
            if (FamilyState.intParam(request, "status") == 1) {
                fight.step = STEP_PK_ING;
                fight.beginAt = FamilyState.now();
                fight.endAt = fight.beginAt + PK_SECONDS;
                return FamilyState.okWith("PK开始");
            }
            fight.cancelled = true;
            fight.step = STEP_END;
            return FamilyState.okWith("已拒绝PK");
        });

        fs.route(server, "/api/voice_rooms/fights/info", request -> fightAnswer(fs, request, false));

        fs.route(server, "/api/voice_rooms/fights/result", request -> fightAnswer(fs, request, true));

        fightRoute(fs, server, "/api/voice_rooms/fights/report", (request, userId, room, fight) -> {
            fight.reportedStep = FamilyState.intParam(request, "step");
            return Route.ok();
        });

        fs.route(server, "/api/voice_rooms/fights/chat", request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            int userId = request.user().getIntValue("id");
            Room room = fs.rooms.get(FamilyState.intParam(request, "voice_room_id"));
            Fight fight = fightOf(fs, FamilyState.intParam(request, "fight_id"));
            if (room == null || fight == null || (fight.roomA != room.id && fight.roomB != room.id)) {
                return Route.fail(-1, "PK不存在");
            }
            int side = fight.roomA == room.id ? 0 : 1;
            if (step(fight) != STEP_PK_ING || fight.chatStatus[side] != 1) {
                return Route.fail(-1, "现在不能发言");
            }
            String content = request.param("content");
            if (!room.present.contains(userId) || content == null || content.trim().isEmpty()) {
                return Route.fail(-1, content == null ? "消息不能为空" : "请先进入房间");
            }
            JSONObject message = new JSONObject();
            message.put("user_id", userId);
            message.put("voice_room_id", room.id);
            message.put("content", content.trim());
            fight.messages.add(message);
            return Route.ok();
        });

        fightRoute(fs, server, "/api/voice_rooms/fights/switch", (request, userId, room, fight) -> {
            int side = fight.roomA == room.id ? 0 : 1;
            if (request.param("chat_status") != null) {
                fight.chatStatus[side] = FamilyState.intParam(request, "chat_status") == 1 ? 1 : 0;
            }
            if (request.param("mic_status") != null) {
                fight.micStatus[side] = FamilyState.intParam(request, "mic_status") == 1 ? 1 : 0;
            }
            JSONObject answer = fight(fs, fight, side);
            answer.put("error_reason", "设置成功");
            return answer;
        });

        // ---- auction ----

        route(fs, server, "/api/voice_rooms/auctions/deal", true, (request, userId, room) -> {
            JSONObject auction = room.auction;
            if (auction == null || auction.getIntValue("voice_room_auction_id") != FamilyState.intParam(request, "voice_room_auction_id")) {
                return Route.fail(-1, "拍卖不存在");
            }
            if (auction.getIntValue("status") != 2 || auction.getIntValue("bidder_id") <= 0) {
                return Route.fail(-1, "还没有人出价，不能成交");
            }
            JSONObject bidder = fs.user(auction.getIntValue("bidder_id"));
            auction.put("status", 3);
            JSONObject history = new JSONObject(new LinkedHashMap<>());
            history.put("voice_room_id", room.id);
            history.put("nickname", bidder == null ? "" : bidder.getString("nickname"));
            history.put("avatar_url", bidder == null ? "" : bidder.getString("avatar_url"));
            history.put("image_url", "");
            history.put("num", auction.getIntValue("amount"));
            history.put("relation_text", auction.getString("content"));
            history.put("expired_text", "有效期至" + LocalDate.now().plusDays(7));
            fs.auctionHistories.add(0, history);
            return FamilyState.okWith("拍卖成交");
        });

        // Newest first; keyword is a room id or part of the winner's nickname.
        fs.route(server, "/api/voice_rooms/auctions/histories", request -> {
            String keyword = request.param("keyword");
            List<JSONObject> histories = new ArrayList<>();
            for (JSONObject history : fs.auctionHistories) {
                if (keyword == null || keyword.equals(history.getString("voice_room_id"))
                        || history.getString("nickname").contains(keyword)) {
                    histories.add(history);
                }
            }
            return FamilyState.page("histories", histories, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });
    }

    /** Closes the room: nobody is in it or on its seats any more. */
    static void close(Room room) {
        room.status = 0;
        room.present.clear();
        room.applications.clear();
        room.host.userId = 0;
        for (Seat seat : room.mics) {
            seat.userId = 0;
        }
    }

    private static Room open(FamilyState fs, Family family) {
        Room room = new Room();
        room.id = 100 + fs.rooms.size() + 1;
        while (fs.rooms.containsKey(room.id)) {
            room.id++;
        }
        room.familyId = family.id;
        room.theme = family.name + "的语音房";
        room.resizeMics(8);
        fs.rooms.put(room.id, room);
        family.voiceRoomId = room.id;
        return room;
    }

    private static boolean isMember(FamilyState fs, Room room, int userId) {
        Family family = fs.families.get(room.familyId);
        return family != null && family.members.containsKey(userId);
    }

    private static boolean isManager(FamilyState fs, Room room, int userId) {
        Family family = fs.families.get(room.familyId);
        return family != null && family.isManager(userId);
    }

    private static Seat seatOf(Room room, int userId) {
        if (room.host.userId == userId) {
            return room.host;
        }
        for (Seat seat : room.mics) {
            if (seat.userId == userId) {
                return seat;
            }
        }
        return null;
    }

    private static Seat seatNumbered(Room room, int number) {
        return number == -1 ? room.host : number > 0 && number <= room.mics.size() ? room.mics.get(number - 1) : null;
    }

    private static Seat freeSeat(Room room) {
        for (Seat seat : room.mics) {
            if (seat.userId == 0 && !seat.locked) {
                return seat;
            }
        }
        return null;
    }

    private static void sit(Room room, Seat seat, int userId) {
        seat.userId = userId;
        seat.micStatus = room.defaultMicStatus;
    }

    private static boolean leaveSeat(Room room, int userId) {
        Seat seat = seatOf(room, userId);
        if (seat == null) {
            return false;
        }
        seat.userId = 0;
        return true;
    }

    private static JSONObject addChat(FamilyState fs, Room room, int userId, String type, String content) {
        JSONObject chat = new JSONObject(new LinkedHashMap<>());
        chat.put("id", fs.nextRoomChatId++);
        chat.put("type", type);
        chat.put("voice_room_id", String.valueOf(room.id));
        chat.put("content", content);
        chat.put("sender", fs.user(userId));
        chat.put("created_at", FamilyState.now());
        room.chats.add(chat);
        return chat;
    }

    private static JSONObject fastWord(FamilyState fs, int id) {
        for (Object item : fs.fastWords) {
            if (((JSONObject) item).getIntValue("id") == id) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static List<JSONObject> ranked(FamilyState fs, Map<Integer, Integer> counts) {
        List<JSONObject> users = new ArrayList<>();
        counts.entrySet().stream()
                .sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .forEach(entry -> {
                    JSONObject user = fs.user(entry.getKey());
                    if (user != null) {
                        user.put("rank_value", entry.getValue());
                        users.add(user);
                    }
                });
        return users;
    }

    private static JSONObject catalogMode(FamilyState fs, int id) {
        for (Object item : fs.modes) {
            if (((JSONObject) item).getIntValue("id") == id) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The room's unexpired decoration of the mode, or null. */
    private static JSONObject owned(Room room, int modeId) {
        for (JSONObject decoration : room.decorations) {
            if (decoration.getIntValue("mode_id") == modeId && decoration.getLongValue("expired_at") > FamilyState.now()) {
                return decoration;
            }
        }
        return null;
    }

    private static JSONObject mode(JSONObject mode, JSONObject decoration, Room room) {
        JSONObject shown = new JSONObject(new LinkedHashMap<>());
        shown.put("id", mode.getIntValue("id"));
        shown.put("title", mode.getString("title"));
        shown.put("preview_image_url", mode.getString("preview_image_url"));
        shown.put("price", mode.getIntValue("price"));
        String expire;
        if (mode.getIntValue("price") == 0) {
            expire = "永久";
        } else if (decoration == null) {
            expire = "未拥有";
        } else {
            long days = (decoration.getLongValue("expired_at") - FamilyState.now() + 86399) / 86400;
            expire = days > 0 ? "剩余" + days + "天" : "已过期";
        }
        shown.put("expire_text", expire);
        shown.put("is_selected", room != null && room.modeId == mode.getIntValue("id"));
        return shown;
    }

    private static JSONObject seat(FamilyState fs, Seat seat) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("number", seat.number);
        json.put("user_id", seat.userId);
        JSONObject user = seat.userId == 0 ? null : fs.user(seat.userId);
        json.put("nickname", user == null ? "" : user.getString("nickname"));
        json.put("avatar_url", user == null ? "" : user.getString("avatar_url"));
        json.put("sex", user == null ? 0 : user.getIntValue("sex"));
        json.put("mic_status", seat.userId == 0 ? 0 : seat.micStatus);
        return json;
    }

    private static List<JSONObject> seats(FamilyState fs, Room room) {
        List<JSONObject> mics = new ArrayList<>();
        for (Seat seat : room.mics) {
            mics.add(seat(fs, seat));
        }
        return mics;
    }

    /** The room as viewerId sees it; role is the viewer's in the room's family. */
    private static JSONObject json(FamilyState fs, Room room, int viewerId) {
        Family family = fs.families.get(room.familyId);
        JSONObject json = Route.ok();
        json.put("id", room.id);
        json.put("status", room.status);
        json.put("is_open", room.status == 1);
        json.put("theme", room.theme);
        json.put("channel_no", "voice_room_" + room.id);
        json.put("token", "");
        json.put("mode", room.mode);
        json.put("bg_url", room.bgUrl);
        json.put("upper_mic_pattern", room.upperMicPattern);
        json.put("visitor_pattern_status", room.visitorPatternStatus);
        json.put("default_mic_status", room.defaultMicStatus);
        json.put("auth_num", isManager(fs, room, viewerId) ? room.applications.size() : 0);
        json.put("report_time", 30);
        json.put("mic_report_time", 10);
        json.put("host", seat(fs, room.host));
        json.put("mics", seats(fs, room));
        if (room.auction != null) {
            JSONObject auction = new JSONObject(new LinkedHashMap<>(room.auction));
            auction.put("current_at", FamilyState.now());
            json.put("auction_info", auction);
        }
        JSONObject rank = new JSONObject();
        Map<Integer, Integer> counts = new HashMap<>();
        for (JSONObject chat : room.chats) {
            if ("text".equals(chat.getString("type"))) {
                counts.merge(chat.getJSONObject("sender").getIntValue("id"), 1, Integer::sum);
            }
        }
        List<JSONObject> top = ranked(fs, counts);
        rank.put("users", top.subList(0, Math.min(3, top.size())));
        json.put("rank_info", rank);
        json.put("family_id", room.familyId);
        json.put("family_name", family == null ? "" : family.name);
        json.put("avatar_url", family == null ? "" : family.avatarUrl);
        json.put("role", family == null ? 0 : Math.max(0, family.role(viewerId)));
        Fight fight = activeFight(fs, room);
        json.put("fight_id", fight == null ? 0 : fight.id);
        return json;
    }

    private static JSONObject invite(FamilyState fs, Room room) {
        Family family = fs.families.get(room.familyId);
        JSONObject invite = new JSONObject(new LinkedHashMap<>());
        invite.put("voice_room_id", room.id);
        invite.put("name", room.theme);
        invite.put("avatar_url", family == null ? "" : family.avatarUrl);
        invite.put("user_num", room.present.size());
        invite.put("voice_room_status", room.status);
        invite.put("duration", 0);
        return invite;
    }

    /** The fight's step now: an unanswered invitation lapses, a PK ends on time. */
    private static int step(Fight fight) {
        long now = FamilyState.now();
        if (fight.step == STEP_INVITING && now - fight.invitedAt >= INVITE_SECONDS) {
            fight.cancelled = true;
            fight.step = STEP_END;
        } else if (fight.step == STEP_PK_ING && now >= fight.endAt) {
            fight.step = STEP_END;
        }
        return fight.step;
    }

    private static int remaining(Fight fight) {
        long now = FamilyState.now();
        long left = step(fight) == STEP_INVITING ? fight.invitedAt + INVITE_SECONDS - now
                : step(fight) == STEP_PK_ING ? fight.endAt - now : 0;
        return (int) Math.max(0, left);
    }

    private static Fight activeFight(FamilyState fs, Room room) {
        for (Fight fight : fs.fights) {
            if ((fight.roomA == room.id || fight.roomB == room.id) && step(fight) != STEP_END) {
                return fight;
            }
        }
        return null;
    }

    private static Fight fightOf(FamilyState fs, int id) {
        for (Fight fight : fs.fights) {
            if (fight.id == id) {
                return fight;
            }
        }
        return null;
    }

    private static int score(Fight fight, int side) {
        int roomId = side == 0 ? fight.roomA : fight.roomB;
        int score = 0;
        for (JSONObject message : fight.messages) {
            if (message.getIntValue("voice_room_id") == roomId) {
                score++;
            }
        }
        return score;
    }

    /** The fight from one side (0 the inviting room, 1 the invited one). */
    private static JSONObject fight(FamilyState fs, Fight fight, int side) {
        Room mine = fs.rooms.get(side == 0 ? fight.roomA : fight.roomB);
        Room other = fs.rooms.get(side == 0 ? fight.roomB : fight.roomA);
        JSONObject json = Route.ok();
        json.put("fight_id", fight.id);
        json.put("step", step(fight));
        json.put("duration", remaining(fight));
        json.put("voice_room_id", mine.id);
        json.put("other_voice_room_id", other.id);
        json.put("name", mine.theme);
        json.put("avatar_url", invite(fs, mine).getString("avatar_url"));
        json.put("other_name", other.theme);
        json.put("other_avatar_url", invite(fs, other).getString("avatar_url"));
        json.put("is_red_team", side == 0);
        json.put("chat_status", fight.chatStatus[side]);
        json.put("mic_status", fight.micStatus[side]);
        json.put("other_mic_status", fight.micStatus[1 - side]);
        json.put("seconds", step(fight) == STEP_PK_ING ? remaining(fight) : 0);
        json.put("total_seconds", PK_SECONDS);
        json.put("begin_at", fight.beginAt);
        json.put("end_at", fight.endAt);
        int score = score(fight, side);
        int otherScore = score(fight, 1 - side);
        json.put("score", score);
        json.put("other_score", otherScore);
        json.put("total_score", score + otherScore);
        json.put("score_text", String.valueOf(score));
        json.put("other_score_text", String.valueOf(otherScore));
        return json;
    }

    /** The fight from the side of voice_room_id, with its users ranked when ranks is true. */
    private static JSONObject fightAnswer(FamilyState fs, Request request, boolean ranks) {
        Fight fight = fightOf(fs, FamilyState.intParam(request, "fight_id"));
        int roomId = FamilyState.intParam(request, "voice_room_id");
        if (fight == null || (fight.roomA != roomId && fight.roomB != roomId)) {
            return Route.fail(-1, "PK不存在");
        }
        int side = fight.roomA == roomId ? 0 : 1;
        JSONObject json = fight(fs, fight, side);
        if (ranks) {
            if (step(fight) != STEP_END) {
                return Route.fail(-1, "PK还没有结束");
            }
            Map<Integer, Integer> counts = new HashMap<>();
            for (JSONObject message : fight.messages) {
                if (message.getIntValue("voice_room_id") == roomId) {
                    counts.merge(message.getIntValue("user_id"), 1, Integer::sum);
                }
            }
            json.put("ranks", ranked(fs, counts));
        }
        return json;
    }

    /**
     * Registers an action on the room named by voice_room_id, for a signed-in user (a manager of
     * the room when managers is true).
     */
    private static void route(FamilyState fs, BackendServer server, String path, boolean managers, RoomAction action) {
        fs.route(server, path, request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            Room room = fs.rooms.get(FamilyState.intParam(request, "voice_room_id"));
            if (room == null) {
                return Route.fail(-1, "语音房不存在");
            }
            int userId = request.user().getIntValue("id");
            if (managers && !isManager(fs, room, userId)) {
                return Route.fail(-1, "只有房间管理员可以操作");
            }
            return action.answer(request, userId, room);
        });
    }

    /**
     * Registers an action on the PK fight_id by a manager of one of its rooms (voice_room_id, or
     * when that is missing the room of the PK that the user manages).
     */
    private static void fightRoute(FamilyState fs, BackendServer server, String path, FightAction action) {
        fs.route(server, path, request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            int userId = request.user().getIntValue("id");
            Fight fight = fightOf(fs, FamilyState.intParam(request, "fight_id"));
            if (fight == null) {
                return Route.fail(-1, "PK不存在");
            }
            Room room = fs.rooms.get(FamilyState.intParam(request, "voice_room_id"));
            if (room == null) {
                Room a = fs.rooms.get(fight.roomA);
                room = isManager(fs, a, userId) ? a : fs.rooms.get(fight.roomB);
            }
            if ((fight.roomA != room.id && fight.roomB != room.id) || !isManager(fs, room, userId)) {
                return Route.fail(-1, "只有房间管理员可以操作");
            }
            return action.answer(request, userId, room, fight);
        });
    }
}
