package app.facade;

import com.app.model.RuntimeData;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.FeedsListP;
import com.app.model.protocol.bean.VoiceRoomModeP;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The address and form of a request, for the API implementations beside it.
 */
final class ApiRequests {

    private ApiRequests() {
    }

    /**
     * The server address of path (or path itself when it is a whole URL), with the pairs (name,
     * value, name, value, ...) added to its query; a null value leaves its name out.
     */
    static String url(String path, String... query) {
        StringBuilder url = new StringBuilder(path.startsWith("http") ? path : RuntimeData.getInstance().getURL(path));
        char separator = path.indexOf('?') < 0 ? '?' : '&';
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] == null) {
                continue;
            }
            url.append(separator).append(query[i]).append('=')
                    .append(URLEncoder.encode(query[i + 1], StandardCharsets.UTF_8));
            separator = '&';
        }
        return url.toString();
    }

    static List<NameValuePair> params(String... namesAndValues) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.add(new NameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return params;
    }

    /** The pairs (name, value, ...) as form fields; null values are left out. */
    static List<NameValuePair> paramsWithValues(String... namesAndValues) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                params.add(new NameValuePair(namesAndValues[i], namesAndValues[i + 1]));
            }
        }
        return params;
    }

    static List<NameValuePair> params(Map<String, String> map) {
        List<NameValuePair> params = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return params;
    }

    /**
     * The page after the last one that came back; page 1 when the cursor holds no items (a list
     * being refreshed) or no page yet.
     */
    static String nextPage(UserListP lastP) {
        return lastP == null ? "1" : nextPage(lastP.getUsers() != null, lastP.getCurrent_page());
    }

    static String nextPage(DynamicListP lastP) {
        return lastP == null ? "1" : nextPage(lastP.getFeeds() != null, lastP.getCurrent_page());
    }

    static String nextPage(FastWordListP lastP) {
        return lastP == null ? "1" : nextPage(lastP.getFast_words() != null, lastP.getCurrent_page());
    }

    static String nextPage(MedalsListP lastP) {
        return lastP == null ? "1" : nextPage(lastP.getMedals() != null, lastP.getCurrent_page());
    }

    static String nextPage(GuardListP lastP) {
        return lastP == null ? "1" : nextPage(true, lastP.getCurrent_page());
    }

    static String nextPage(FeedsListP lastP) {
        return lastP == null ? "1" : nextPage(true, lastP.getCurrent_page());
    }

    static String nextPage(VoiceRoomModeP lastP) {
        return lastP == null ? "1" : nextPage(lastP.getDecorates() != null, lastP.getCurrent_page());
    }

    static String nextPage(boolean loaded, int currentPage) {
        return String.valueOf(loaded && currentPage > 0 ? currentPage + 1 : 1);
    }
}
