package app.util;

import com.app.util.Util;

public class UrlUtil {

    /**
     * A file name that stands for the URL: the MD5 of the URL, with the URL's extension (e.g.
     * ".mp4") when it has one.
     */
    public static String toFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String extension = dot > slash && path.length() - dot <= 5 ? path.substring(dot) : "";
        return Util.md5(url) + extension;
    }
}
