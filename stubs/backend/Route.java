// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;

/** Answers one path: every answer is a JSON object with error (0 = success) and error_reason. */
public interface Route {

    JSONObject answer(Request request);

    static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("error", 0);
        return answer;
    }

    /** A success answer carrying the fields of a bean at top level. */
    static JSONObject ok(JSONObject fields) {
        JSONObject answer = ok();
        answer.putAll(fields);
        return answer;
    }

    static JSONObject fail(int error, String reason) {
        JSONObject answer = new JSONObject();
        answer.put("error", error);
        answer.put("error_reason", reason);
        return answer;
    }
}
