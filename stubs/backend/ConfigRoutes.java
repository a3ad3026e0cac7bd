// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** What the app asks for at start: /api/app/... */
final class ConfigRoutes {

    private ConfigRoutes() {
    }

    static void register(BackendServer server) {
        // The server's pages, by name, at this server's address (an address of its own as it is).
        server.route("/api/app/protocol_urls", request -> {
            JSONArray urls = new JSONArray();
            for (int i = 0; i < server.state().protocolUrls.size(); i++) {
                JSONObject url = new JSONObject(server.state().protocolUrls.getJSONObject(i));
                if (url.getString("url").startsWith("/")) {
                    url.put("url", server.address(url.getString("url")));
                }
                urls.add(url);
            }
            JSONObject answer = new JSONObject();
            answer.put("protocol_urls", urls);
            return Route.ok(answer);
        });
    }
}
