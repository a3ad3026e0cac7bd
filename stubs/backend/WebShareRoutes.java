// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The server's web pages (/pages/name, seeded from /backend/web_share.json, and a picture for
 * each /pages/images/name.png), shares to friends in the app, the app's remote config, and what
 * the app reports of the phone: crashes, the app's version, the device checks.
 */
final class WebShareRoutes {

    private WebShareRoutes() {
    }

    static void register(BackendServer server) {
        State state = server.state();
        JSONObject seed = ThemeRoutes.seed("/backend/web_share.json");
        JSONArray shareLinks = ThemeRoutes.seed("/backend/theme.json").getJSONArray("share_links");
        List<JSONObject> shares = new ArrayList<>();
        List<JSONObject> crashes = new ArrayList<>();
        List<JSONObject> appInfos = new ArrayList<>();
        List<JSONObject> devices = new ArrayList<>();

        server.routeFiles("/pages/", path -> {
            if (path.startsWith("/pages/images/") && path.endsWith(".png")) {
                return picture(path.substring("/pages/images/".length()));
            }
            return page(seed, path.substring("/pages/".length()));
        });
        // the pages the app opens as url://m/name (the task page), from the same seed
        server.routeFiles("/m/", path -> page(seed, path.substring("/m/".length())));

        // Shares the link of the type with a user the sharer names; the link's title and address go along.
        server.route("/api/share/friends", request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            String to = request.param("user_id");
            if (to == null || !to.matches("\\d{1,9}") || state.user(Integer.parseInt(to)) == null) {
                return Route.fail(-1, "用户不存在");
            }
            if (Integer.parseInt(to) == request.user().getIntValue("id")) {
                return Route.fail(-1, "不能分享给自己");
            }
            JSONObject link = null;
            for (Object item : shareLinks) {
                if (((JSONObject) item).getString("type").equals(request.param("type"))) {
                    link = (JSONObject) item;
                }
            }
            if (link == null) {
                return Route.fail(-1, "没有可分享的内容");
            }
            JSONObject share = new JSONObject();
            share.put("from_user_id", request.user().getIntValue("id"));
            share.put("to_user_id", Integer.parseInt(to));
            share.put("type", request.param("type"));
            share.put("id", request.param("id"));
            share.put("title", link.getString("title"));
            share.put("url", server.address(link.getString("download_url")));
            synchronized (shares) {
                shares.add(share);
            }
            JSONObject answer = Route.ok();
            answer.put("error_reason", "分享成功");
            return answer;
        });

        // What was shared with the signed-in user, the latest first.
        server.route("/api/share/received", request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            JSONArray received = new JSONArray();
            synchronized (shares) {
                for (JSONObject share : shares) {
                    if (share.getIntValue("to_user_id") == request.user().getIntValue("id")) {
                        received.add(0, share);
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("shares", received);
            return Route.ok(answer);
        });

        server.route("/api/app/remote_config", request -> {
            JSONObject answer = new JSONObject();
            answer.put("config", seed.getJSONObject("remote_config"));
            return Route.ok(answer);
        });

        server.route("/api/crash/reports", request -> record(crashes, request, "app_id"));
        server.route("/api/crash/app_info", request -> record(appInfos, request, "app_id"));
        server.route("/api/app/devices", request -> record(devices, request, "device_id"));
        server.route("/api/crash/reports/list", request -> list(crashes, "reports"));
        server.route("/api/app/devices/list", request -> list(devices, "devices"));
    }

    private static byte[] page(JSONObject seed, String name) {
        for (Object item : seed.getJSONArray("pages")) {
            JSONObject page = (JSONObject) item;
            if (page.getString("name").equals(name)) {
                return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                        + "</title></head><body>" + page.getString("body") + "</body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Keeps the request's fields; the field named must be there. */
    private static JSONObject record(List<JSONObject> into, Request request, String required) {
        if (request.param(required) == null) {
            return Route.fail(-1, "缺少 " + required);
        }
        JSONObject item = new JSONObject();
        item.putAll(request.params());
        synchronized (into) {
            into.add(item);
        }
        return Route.ok();
    }

    private static JSONObject list(List<JSONObject> items, String name) {
        JSONObject answer = new JSONObject();
        synchronized (items) {
            answer.put(name, new JSONArray(new ArrayList<>(items)));
        }
        return Route.ok(answer);
    }

    /** A 96x96 picture, one colour made from the name, so that different names look different. */
    static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f)));
        graphics.fillRect(0, 0, 96, 96);
        graphics.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
