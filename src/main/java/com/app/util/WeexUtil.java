package com.app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.app.model.RuntimeData;

import java.io.File;

public class WeexUtil {

    /**
     * Whether the part after the scheme starts with a host name, such as "browser://a.com/x",
     * rather than a path of the app's own server, such as "browser://users/help".
     */
    public static boolean hasDomainName(String uri) {
        String host = Uri.parse(uri).getHost();
        return !TextUtils.isEmpty(host) && host.contains(".");
    }

    /**
     * Where the theme package's pages are unpacked.
     */
    public static String getWeexJsPath() {
        return new File(RuntimeData.getInstance().getContext().getFilesDir(), "weex").getAbsolutePath();
    }
}
