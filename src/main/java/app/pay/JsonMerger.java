/*
 * Builds a new JSONObject that holds every key from both inputs and leaves the inputs unchanged.
 */
package app.pay;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {

	/**
	 * 合并JSONObject
	 */
	public static JSONObject merge(JSONObject j1, JSONObject j2) {
		JSONObject result = new JSONObject();
		try {
			// j2 is copied second, so its values win: {a:1,b:2} merged with {b:3} gives {a:1,b:3};
			// null inputs are skipped.
			for (JSONObject json : new JSONObject[] { j1, j2 }) {
				if (json != null) {
					Iterator<String> iterator = json.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						result.put(key, json.get(key));
					}
				}
			}
		} catch (JSONException e) {
			Logger2.logThrowable(e);
		}
		return result;
	}
}
