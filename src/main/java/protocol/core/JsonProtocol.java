/*
 * Builds flat JSON messages from key/value calls, with the "ver" key stamped on every object.
 * build serializes what has been collected, then clears the object and puts the version back, so
 * the next message starts fresh; reset does the same without returning output.
 */
package protocol.core;

import com.alibaba.fastjson.JSONObject;

public class JsonProtocol extends Protocol {
    public JsonProtocol(){
        putVersion();
    }

    @Override
    public void reset() {
        json.clear();
        putVersion();
    }

    public final void putVersion(){
        json.put("ver", 6);
    }

    @Override
    public void putString(String key, String value) {
        json.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // Booleans are stored as the ints from flagFor, not as JSON true/false.
        json.put(key, flagFor(value));
    }

    @Override
    public void putInt(String key, int value) {
        json.put(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        json.put(key, value);
    }

    @Override
    public String build() {
        String ret = json.toJSONString();
        json.clear();
        putVersion();
        return ret;
    }

    public JSONObject json = new JSONObject();
}
