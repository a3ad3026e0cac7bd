// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads: /api/upload takes a file (base64url in the form field "file", its kind in "type", its
 * name in "name") and answers the URL that serves its bytes back, under /uploads/.
 */
final class UploadRoutes {

    private UploadRoutes() {
    }

    static void register(BackendServer server) {
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        server.routeFiles("/uploads/", files::get);

        server.route("/api/upload", request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            byte[] bytes;
            try {
                bytes = Base64.getUrlDecoder().decode(String.valueOf(request.param("file")));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (request.param("file") == null || bytes.length == 0) {
                return Route.fail(-1, "没有收到文件");
            }
            String type = request.param("type") != null && request.param("type").matches("[a-z0-9_]{1,20}") ? request.param("type") : "file";
            String name = String.valueOf(request.param("name"));
            int dot = name.lastIndexOf('.');
            String extension = dot >= 0 && name.substring(dot).matches("\\.[A-Za-z0-9]{1,8}") ? name.substring(dot) : "";
            String path = "/uploads/" + type + "/" + UUID.randomUUID().toString().replace("-", "") + extension;
            files.put(path, bytes);
            JSONObject answer = new JSONObject();
            answer.put("url", server.address(path));
            answer.put("size", bytes.length);
            return Route.ok(answer);
        });
    }
}
