/*
 * Serializes any object to JSON text through fastjson's JSON.toJSONString.
 */
package app.util;

import com.alibaba.fastjson.JSON;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
