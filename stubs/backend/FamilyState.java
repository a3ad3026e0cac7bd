// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * What the families, group chats and voice rooms of one server hold, seeded from
 * /backend/family.json, /backend/group.json and /backend/room.json. FamilyRoutes, GroupRoutes and
 * RoomRoutes share it (a family's group chat and voice room belong to it); every route runs
 * holding its lock.
 */
final class FamilyState {
    static final int PAGE_SIZE = 20;
    static final int ROLE_MEMBER = 0;
    static final int ROLE_OWNER = 1;
    static final int ROLE_MANAGER = 2;

    private static final Map<BackendServer, FamilyState> STATES = new WeakHashMap<>();

    final State users;
    final Map<Integer, Family> families = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final JSONArray modes;
    final JSONArray fastWords;
    int nextFamilyId = 1;
    int nextGroupId = 1;
    int nextMessageId = 1;
    int nextRoomChatId = 1;
    int nextFightId = 1;
    int nextAuctionId = 1;
    int nextDecorationId = 1;
    final List<Fight> fights = new ArrayList<>();
    final List<JSONObject> auctionHistories = new ArrayList<>();

    static final class Family {
        int id;
        String name;
        String avatarUrl = "";
        String notice = "";
        String description = "";
        String tag = "";
        String type = "";
        int level = 1;
        int status = 1;
        int voiceRoomId;
        /** user id -> role, in the order they joined */
        final Map<Integer, Integer> members = new LinkedHashMap<>();
        /** user id -> auth_status (0 waiting, 1 let in, 2 turned down), in the order they applied */
        final Map<Integer, Integer> applications = new LinkedHashMap<>();
        final Set<Integer> invites = new LinkedHashSet<>();
        final Set<Integer> blacklist = new LinkedHashSet<>();
        /** "user:day" for each daily sign-in, "user:reward:id" and "user:task:id" for each claim */
        final Set<String> claims = new LinkedHashSet<>();

        int role(int userId) {
            Integer role = members.get(userId);
            return role == null ? -1 : role;
        }

        boolean isManager(int userId) {
            int role = role(userId);
            return role == ROLE_OWNER || role == ROLE_MANAGER;
        }
    }

    static final class Group {
        int id;
        String name;
        String avatarUrl = "";
        int level;
        /** the family the group belongs to (its members and managers are the family's), or 0 */
        int familyId;
        int ownerId;
        final Set<Integer> members = new LinkedHashSet<>();
        /** who has the chat open */
        final Set<Integer> online = new LinkedHashSet<>();
        final Set<Integer> forbidden = new LinkedHashSet<>();
        final List<JSONObject> messages = new ArrayList<>();
    }

    static final class Seat {
        final int number;
        int userId;
        int micStatus;
        boolean locked;

        Seat(int number) {
            this.number = number;
        }
    }

    static final class Room {
        int id;
        int familyId;
        String theme;
        int status = 1;
        int mode;
        int modeId;
        String bgUrl = "";
        String notice = "";
        String upperMicPattern = "free";
        int visitorPatternStatus;
        int visitorAllowed = 1;
        int defaultMicStatus = 1;
        final Seat host = new Seat(-1);
        final List<Seat> mics = new ArrayList<>();
        final Set<Integer> present = new LinkedHashSet<>();
        final Set<Integer> applications = new LinkedHashSet<>();
        final Set<Integer> blocked = new LinkedHashSet<>();
        /** the decorations the room owns: id, mode_id, expired_at */
        final List<JSONObject> decorations = new ArrayList<>();
        final List<JSONObject> chats = new ArrayList<>();
        JSONObject auction;

        void resizeMics(int count) {
            while (mics.size() < count) {
                mics.add(new Seat(mics.size() + 1));
            }
            while (mics.size() > count && mics.get(mics.size() - 1).userId == 0) {
                mics.remove(mics.size() - 1);
            }
        }
    }

    /** A PK: room a invited room b. */
    static final class Fight {
        int id;
        int roomA;
        int roomB;
        int step;
        long invitedAt;
        long beginAt;
        long endAt;
        boolean cancelled;
        final int[] chatStatus = {1, 1};
        final int[] micStatus = {1, 1};
        int reportedStep;
        /** the lines said during the PK: user_id, voice_room_id, content */
        final List<JSONObject> messages = new ArrayList<>();
    }

    static synchronized FamilyState of(BackendServer server) {
        return STATES.computeIfAbsent(server, s -> new FamilyState(s.state()));
    }

    private FamilyState(State users) {
        this.users = users;
        JSONObject familySeed = seed("family");
        for (Object item : familySeed.getJSONArray("families")) {
            JSONObject json = (JSONObject) item;
            Family family = new Family();
            family.id = json.getIntValue("id");
            family.name = json.getString("name");
            family.notice = json.getString("notice");
            family.voiceRoomId = json.getIntValue("voice_room_id");
            family.members.put(json.getIntValue("owner_id"), ROLE_OWNER);
            JSONObject members = json.getJSONObject("members");
            for (String userId : members.keySet()) {
                family.members.put(Integer.valueOf(userId), members.getIntValue(userId));
            }
            families.put(family.id, family);
            nextFamilyId = Math.max(nextFamilyId, family.id + 1);
        }
        JSONObject groupSeed = seed("group");
        for (Object item : groupSeed.getJSONArray("groups")) {
            JSONObject json = (JSONObject) item;
            Group group = new Group();
            group.id = json.getIntValue("id");
            group.name = json.getString("name");
            group.level = json.getIntValue("level");
            group.familyId = json.getIntValue("family_id");
            group.ownerId = json.getIntValue("owner_id");
            for (Object userId : json.getJSONArray("members")) {
                group.members.add((Integer) userId);
            }
            groups.put(group.id, group);
            nextGroupId = Math.max(nextGroupId, group.id + 1);
        }
        for (Object item : groupSeed.getJSONArray("messages")) {
            JSONObject json = (JSONObject) item;
            GroupRoutes.addText(this, groups.get(json.getIntValue("group_id")), json.getIntValue("user_id"), json.getString("content"));
        }
        JSONObject roomSeed = seed("room");
        modes = roomSeed.getJSONArray("modes");
        fastWords = roomSeed.getJSONArray("fast_words");
        for (Object item : roomSeed.getJSONArray("voice_rooms")) {
            JSONObject json = (JSONObject) item;
            Room room = new Room();
            room.id = json.getIntValue("id");
            room.familyId = json.getIntValue("family_id");
            room.theme = json.getString("theme");
            room.notice = json.getString("room_notice");
            room.upperMicPattern = json.getString("upper_mic_pattern");
            room.resizeMics(json.getIntValue("seat_count"));
            for (Object owned : json.getJSONArray("decorations")) {
                JSONObject decoration = new JSONObject(new LinkedHashMap<>());
                decoration.put("id", nextDecorationId++);
                decoration.put("mode_id", ((JSONObject) owned).getIntValue("mode_id"));
                decoration.put("expired_at", now() + ((JSONObject) owned).getIntValue("days") * 86400L);
                room.decorations.add(decoration);
            }
            JSONObject auction = json.getJSONObject("auction");
            if (auction != null) {
                room.auction = new JSONObject(new LinkedHashMap<>(auction));
                room.auction.put("voice_room_auction_id", nextAuctionId++);
                room.auction.put("expired_at", now() + 600);
            }
            rooms.put(room.id, room);
        }
    }

    private static JSONObject seed(String name) {
        try (InputStream in = FamilyState.class.getResourceAsStream("/backend/" + name + ".json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/" + name + ".json is not on the class path");
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Registers route at path, run holding this state's lock. */
    void route(BackendServer server, String path, Route route) {
        server.route(path, request -> {
            synchronized (this) {
                return route.answer(request);
            }
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's public fields, or null for an unknown id. */
    JSONObject user(int id) {
        JSONObject user = users.user(id);
        if (user == null) {
            return null;
        }
        JSONObject shown = new JSONObject(new LinkedHashMap<>());
        for (String name : new String[] {"id", "nickname", "avatar_url", "sex", "age"}) {
            shown.put(name, user.get(name));
        }
        return shown;
    }

    boolean isManager(Group group, int userId) {
        Family family = families.get(group.familyId);
        return family != null ? family.isManager(userId) : group.ownerId == userId;
    }

    Family familyOf(int userId) {
        for (Family family : families.values()) {
            if (family.members.containsKey(userId)) {
                return family;
            }
        }
        return null;
    }

    /** A group's members: its family's when it belongs to one. */
    Set<Integer> members(Group group) {
        Family family = families.get(group.familyId);
        return family != null ? family.members.keySet() : group.members;
    }

    static int intParam(Request request, String name) {
        String value = request.param(name);
        if (value == null || !value.matches("-?\\d{1,9}")) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    /** The ids in a comma-separated list ("12,34,"), skipping what is not a number. */
    static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (id.trim().matches("\\d{1,9}")) {
                    ids.add(Integer.valueOf(id.trim()));
                }
            }
        }
        return ids;
    }

    /** Page number page (from 1) of items, under name, with current_page and total_page. */
    static JSONObject page(String name, List<?> items, int page, int size) {
        int total = Math.max(1, (items.size() + size - 1) / size);
        int current = Math.min(Math.max(page, 1), total);
        JSONObject answer = Route.ok();
        answer.put(name, new ArrayList<>(items.subList(Math.min((current - 1) * size, items.size()),
                Math.min(current * size, items.size()))));
        answer.put("current_page", current);
        answer.put("total_page", total);
        return answer;
    }

    static JSONObject notLoggedIn() {
        return Route.fail(-2, "请先登录");
    }

    static JSONObject okWith(String reason) {
        JSONObject answer = Route.ok();
        answer.put("error_reason", reason);
        return answer;
    }
}
