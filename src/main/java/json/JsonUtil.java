package json;

import com.alibaba.fastjson.JSON;

public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The object's getters as a JSON object, e.g. {"model":"chat","action":"received"}.
     */
    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
