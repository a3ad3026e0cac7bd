// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/** Everything the backend knows, in memory. Users are handed out as copies. */
public final class State {
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> userIdsByMobile = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The users who speak for the app (系统消息, 在线客服): they can be opened, not listed. */
    private final Set<Integer> systemUserIds = new HashSet<>();
    private int nextUserId = 1;
    final JSONArray protocolUrls;

    State(JSONObject seed) {
        protocolUrls = seed.getJSONArray("protocol_urls");
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.size(); i++) {
            add(seedUsers.getJSONObject(i));
        }
        JSONArray systemUsers = seed.getJSONArray("system_users");
        for (int i = 0; i < systemUsers.size(); i++) {
            add(systemUsers.getJSONObject(i));
            systemUserIds.add(systemUsers.getJSONObject(i).getIntValue("id"));
        }
    }

    private void add(JSONObject user) {
        int id = user.getIntValue("id");
        // a price the user has not set is free
        for (String price : new String[]{"chat_price", "audio_price", "video_price"}) {
            user.putIfAbsent(price + "_text", "免费");
        }
        // not applied for the video goddess certification
        user.putIfAbsent("video_goddess_status", -1);
        users.put(id, user);
        userIdsByMobile.put(user.getString("mobile"), id);
        nextUserId = Math.max(nextUserId, id + 1);
    }

    /** Copies of all users but the system's, in the order they were added. */
    public synchronized List<JSONObject> users() {
        List<JSONObject> all = new ArrayList<>();
        for (int id : users.keySet()) {
            if (!systemUserIds.contains(id)) {
                all.add(user(id));
            }
        }
        return all;
    }

    /** Puts the server's address before each user's URL that is a path on the server. */
    synchronized void serveAt(String address) {
        for (JSONObject user : users.values()) {
            serveAt(user, address);
        }
    }

    /** Puts the address before each of the item's URL fields that is a path on the server. */
    static void serveAt(JSONObject item, String address) {
        for (Map.Entry<String, Object> field : item.entrySet()) {
            if (field.getKey().endsWith("url") && field.getValue() instanceof String && ((String) field.getValue()).startsWith("/")) {
                field.setValue(address + field.getValue());
            }
        }
    }

    public synchronized JSONObject user(int id) {
        JSONObject user = users.get(id);
        return user == null ? null : new JSONObject(new LinkedHashMap<>(user));
    }

    /** The user with the mobile, made anew (named after its last four digits) if there is none. */
    public synchronized JSONObject findOrCreateUser(String mobile) {
        Integer id = userIdsByMobile.get(mobile);
        if (id == null) {
            JSONObject user = new JSONObject(new LinkedHashMap<>());
            id = nextUserId;
            user.put("id", id);
            user.put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            user.put("avatar_url", "");
            user.put("mobile", mobile);
            add(user);
        }
        return user(id);
    }

    /** Puts the fields into the stored user and answers the result, or null if no such user. */
    public synchronized JSONObject updateUser(int id, Map<String, Object> fields) {
        JSONObject user = users.get(id);
        if (user == null) {
            return null;
        }
        user.putAll(fields);
        return user(id);
    }

    /** Gives the user the mobile; false when another user has it. */
    public synchronized boolean bindMobile(int id, String mobile) {
        Integer owner = userIdsByMobile.get(mobile);
        JSONObject user = users.get(id);
        if (user == null || owner != null && owner != id) {
            return false;
        }
        userIdsByMobile.remove(user.getString("mobile"));
        userIdsByMobile.put(mobile, id);
        user.put("mobile", mobile);
        return true;
    }

    /** Ends every session of the user. */
    public synchronized void closeSessions(int userId) {
        sessions.values().removeIf(id -> id == userId);
    }

    /** Forgets the user and ends its sessions; its mobile may sign up anew. */
    public synchronized void removeUser(int id) {
        JSONObject user = users.remove(id);
        if (user != null) {
            userIdsByMobile.remove(user.getString("mobile"));
        }
        closeSessions(id);
    }

    public synchronized String openSession(int userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    /** The user of the session, or null when sid is null or unknown. */
    public synchronized JSONObject sessionUser(String sid) {
        Integer id = sid == null ? null : sessions.get(sid);
        return id == null ? null : user(id);
    }

    /** Makes a new 4-digit code for the mobile, replacing any earlier one. */
    public synchronized String newSmsCode(String mobile) {
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The last code sent to the mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True when the code is the last one sent to the mobile, which it then uses up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }
}
