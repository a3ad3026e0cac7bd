package app.stat;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {

    /**
     * Puts value only when it is not null or empty, so absent fields are left out of the event.
     */
    public static void putString(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }
}
