/*
 * Turns the server's pushed text into Message lists for BaseReporter, which overrides
 * parseMessage, getMsgType and getStatusCode. The constructor binds type names to bean classes.
 * parseMessage reads a message's type, converts its data with the bound class and returns a
 * Message. getMsgType and getStatusCode read back fields of that returned object, so they accept
 * only what parseMessage produced. The types map is locked on itself, so bindType can run while
 * messages are being parsed. sendReport posts received chat ids to /api/chats/received.
 */
package report.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's bus for the events the server pushes. A pushed message is a JSON object
 * {"model": type, "data": object or array, "error": code}; its data become beans of the class bound
 * to the type (a JSONObject when none is) and reach the listeners subscribed to that type.
 */
@SuppressWarnings("rawtypes")
public class EventBus2 extends BaseReporter {
    /**
     * Package prefix; the constructor appends simple class names to it.
     */
    private static final String BEAN = "com.app.model.protocol.bean.";
    /**
     * Created lazily by getInstance. The constructor is public, so other instances with their own
     * bindings can also exist.
     */
    private static EventBus2 instance;

    /**
     * Maps a message type to its bean class. Reads and writes are guarded by synchronizing on the
     * map.
     */
    private final Map<String, Class<?>> types = new HashMap<>();

    /**
     * One pushed message: its events, with the message's type and status code.
     */
    public static final class Message extends ArrayList<Object> {
        public final String type;
        public final int status;

        public Message(String type, int status) {
            this.type = type;
            this.status = status;
        }
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized EventBus2 getInstance() {
        if (instance == null) {
            instance = new EventBus2();
        }
        return instance;
    }

    public static EventBus2 getDefault() {
        return getInstance();
    }

    public EventBus2() {
        bindType("dialog", BEAN + "AgoraDialog");
        bindType("order", BEAN + "RechargeOrder");
        bindType("system_guide", BEAN + "SystemGuide");
        bindType("family", BEAN + "MemberGroup");
        bindType("gift", BEAN + "Gift");
        bindType("red", BEAN + "RedPacket");
        bindType("voice_room", BEAN + "VoiceRoom");
        // Two types share VoiceRoom, so both produce the same bean class.
        bindType("full_voice_room_v1", BEAN + "VoiceRoom");
        bindType("voice_room_chats", BEAN + "RoomChat");
        bindType("voice_room_fight", BEAN + "VoiceRoomFight");
        bindType("airdrop", BEAN + "AirDropActivities");
        bindType("lucky_bag", BEAN + "LuckyBag");
    }

    /**
     * The events of type become beans of beanClass.
     */
    public void bindType(String type, Class<?> beanClass) {
        synchronized (types) {
            types.put(type, beanClass);
        }
    }

    /**
     * If the class is missing, a warning is logged and the type stays unbound, so its events
     * arrive as JSONObjects.
     */
    private void bindType(String type, String beanClassName) {
        try {
            bindType(type, Class.forName(beanClassName));
        } catch (ClassNotFoundException e) {
            MLog.w("ws", "no bean for " + type + ": " + beanClassName);
        }
    }

    public void register(Class clazz, String subTag, boolean sticky, EventListener listener) {
        subscribe(clazz, subTag, sticky, listener);
    }

    public void subscribeWithOptions(Class clazz, String subTag, boolean sticky, boolean duplicate, EventListener listener) {
        subscribe(clazz, subTag, sticky, duplicate, listener);
    }

    public void unregister(Class clazz) {
        unsubscribe(clazz);
    }

    /**
     * The connection's log since the last call.
     */
    public String getWsLog() {
        return fetchLog();
    }

    @Override
    public void sendReport(String ids, RequestDataCallback<GeneralResultP> requestCallback) {
        List<NameValuePair> params = new ArrayList<>();
        // ids goes to the server as one string; its format is up to the caller.
        params.add(new NameValuePair("chat_ids", ids));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/chats/received"), params, requestCallback);
    }

    @Override
    public Object parseMessage(String msg) {
        JSONObject json;
        try {
            json = JSON.parseObject(msg);
        } catch (Exception e) {
            // Text that fails to parse is logged and yields null, not a Message.
            MLog.w("ws", "not json: " + msg);
            return null;
        }
        if (json == null) {
            return null;
        }
        String type = json.getString("model");
        // A missing "error" key gives status 0 through getIntValue. A missing "model" gives a null
        // type, which binds to nothing unless null was bound.
        Message message = new Message(type, json.getIntValue("error"));
        Class<?> beanClass;
        synchronized (types) {
            beanClass = types.get(type);
        }
        Object data = json.get("data");
        // An array gives one event per element: data [{..},{..}] yields a Message of two events. A
        // single value yields one event, and absent data yields an empty Message.
        if (data instanceof JSONArray) {
            for (Object item : (JSONArray) data) {
                message.add(toBean(item, beanClass));
            }
        } else if (data != null) {
            message.add(toBean(data, beanClass));
        }
        return message;
    }

    private static Object toBean(Object item, Class<?> beanClass) {
        // Scalars and nested arrays pass through unchanged, as do objects of an unbound type.
        if (beanClass == null || !(item instanceof JSONObject)) {
            return item;
        }
        return ((JSONObject) item).toJavaObject(beanClass);
    }

    @Override
    public String getMsgType(Object msgObj) {
        // Casts without checking; an object that is not a Message throws ClassCastException.
        return ((Message) msgObj).type;
    }

    @Override
    public int getStatusCode(Object msg) {
        return ((Message) msg).status;
    }
}
