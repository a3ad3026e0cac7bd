// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The app's releases and its ad reports. /api/soft_versions/upgrade offers the newest release
 * (seeded from /backend/app_release.json) to an app whose version_code is older, and serves its
 * APK under /downloads/; /api/ads/report keeps what became of the ads of a slot (shown, closed,
 * clicked, their price), and /api/ads/reports lists the session user's reports.
 */
final class AdsPushRoutes {
    private final List<JSONObject> adReports = new ArrayList<>();

    private AdsPushRoutes() {
    }

    static void register(BackendServer server) {
        AdsPushRoutes routes = new AdsPushRoutes();
        JSONObject release = ThemeRoutes.seed("/backend/app_release.json");
        byte[] apk = apk(release.getString("version_name"), release.getIntValue("bytes"));
        String apkPath = release.getString("file_url");
        server.routeFiles(apkPath, path -> path.equals(apkPath) ? apk : null);

        server.route("/api/soft_versions/upgrade", request -> {
            int current;
            try {
                current = Integer.parseInt(String.valueOf(request.param("version_code")));
            } catch (NumberFormatException e) {
                return Route.fail(-1, "缺少 version_code");
            }
            if (current >= release.getIntValue("version_code")) {
                return Route.fail(-1, "已是最新版本");
            }
            JSONObject offer = new JSONObject(new LinkedHashMap<>(release));
            offer.put("file_url", server.address(apkPath));
            offer.put("bytes", apk.length);
            offer.put("size", String.format("%.1fM", apk.length / 1024f / 1024f));
            offer.put("md5", md5(apk));
            return Route.ok(offer);
        });

        server.route("/api/ads/report", request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            if (request.param("ad_slot_id") == null || request.param("event") == null) {
                return Route.fail(-1, "缺少广告位或事件");
            }
            JSONObject report = new JSONObject(new LinkedHashMap<>(request.params()));
            report.put("user_id", request.user().getIntValue("id"));
            synchronized (routes.adReports) {
                routes.adReports.add(report);
            }
            return Route.ok(report);
        });

        server.route("/api/ads/reports", request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            JSONArray mine = new JSONArray();
            synchronized (routes.adReports) {
                for (JSONObject report : routes.adReports) {
                    if (report.getIntValue("user_id") == request.user().getIntValue("id")) {
                        mine.add(report);
                    }
                }
            }
            JSONObject answer = Route.ok();
            answer.put("ad_reports", mine);
            return answer;
        });
    }

    /** The release's package: the same bytes for the same version, so its md5 holds. */
    private static byte[] apk(String versionName, int size) {
        byte[] bytes = new byte[size];
        byte[] seed = ("PK assemble " + versionName).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        return bytes;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
