// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.Map;

/** One request: its path, its parameters (query and form merged) and the user of its session. */
public final class Request {
    private final String path;
    private final Map<String, String> params;
    private final JSONObject user;

    Request(String path, Map<String, String> params, JSONObject user) {
        this.path = path;
        this.params = params;
        this.user = user;
    }

    public String path() {
        return path;
    }

    /** The parameter, or null when the request has none or an empty one. */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    public Map<String, String> params() {
        return params;
    }

    /** A copy of the session's user, or null when the sid header is missing or unknown. */
    public JSONObject user() {
        return user;
    }
}
