package app.facade;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.model.protocol.bean.ProtocolUrlB;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.webwidget.WebActivity;

import app.api2.ApiProvider;
import app.api2.ProtocolUrlApi;

import java.util.List;

/**
 * The app's store of the server's pages by name ("user_agreement", "privacy", ...), kept in the
 * preferences so that the pages of the last start serve until the server answers again. It also
 * opens a page in the app's web screen (WebActivity), keeping it as the page last opened.
 */
public class ProtocolUrlApiImpl implements ProtocolUrlApi {
    private static final String TAG = "ProtocolUrlApiImpl";
    private static final String KEY_PREFIX = "protocol_url_";

    /** The page to open in the app, and the script function to call back when it is done. */
    private String pageUrl;
    private String pageCallback;

    @Override
    public void saveProtocolUrls(List<ProtocolUrlB> protocolUrls) {
        if (protocolUrls == null) {
            return;
        }
        for (ProtocolUrlB protocolUrl : protocolUrls) {
            if (protocolUrl != null && !TextUtils.isEmpty(protocolUrl.getName()) && !TextUtils.isEmpty(protocolUrl.getUrl())) {
                SPManager.getInstance().putString(KEY_PREFIX + protocolUrl.getName(), protocolUrl.getUrl());
            }
        }
    }

    /**
     * The URL of the page named key, with or without a scheme ("privacy", "tab://privacy"), or null
     * when the server named no such page.
     */
    @Override
    public String getProtocolUrl(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        int scheme = key.indexOf("://");
        String name = scheme < 0 ? key : key.substring(scheme + 3);
        return SPManager.getInstance().getString(KEY_PREFIX + name);
    }

    /**
     * Opens url in the app's web screen, with callback to call when it is done; withFields adds
     * the fields that the server reads from every page it serves (sid, code) to a page of the server.
     */
    @Override
    public void setProtocolFlag(String url, String callback, boolean withFields) {
        openPage(url, callback, withFields, false);
    }

    /**
     * A task page (js://...): opened as setProtocolFlag does; reset has the web screen drop what it
     * has cached and load the page afresh.
     */
    @Override
    public void setProtocolAgreement(String url, String callback, boolean withFields, boolean reset) {
        openPage(url, callback, withFields, reset);
    }

    private void openPage(String url, String callback, boolean withFields, boolean reset) {
        String page = url;
        if (withFields && url.startsWith(RuntimeData.getInstance().getCurrentServerUrl())) {
            page += (url.contains("?") ? "&" : "?") + RuntimeData.getInstance().getCommonFieldString();
        }
        pageUrl = page;
        pageCallback = callback;
        MLog.i(TAG, "page to open: " + pageUrl + " callback: " + pageCallback);
        WebForm form = new WebForm();
        form.setUrl(page);
        form.setAllowSetTitle(true);
        form.setCheckBack(true);
        form.setClearCache(reset);
        ApiProvider.getRouter().openForm(WebActivity.class, form, false);
    }
}
