/*
 * Keeps a disk cache of HTTP downloads in a "mcache" folder under the app cache path. getFile
 * turns a URL into an MD5 file name and returns the stored file when one exists. Otherwise it
 * downloads the body through HTTPCaller with the given headers and writes it to that file. No
 * expiry is checked, so a cached file is served until it is removed.
 */
package app.filecache;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.util.FileUtil;
import com.app.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import app.http.HttpResponseData;

public class HttpCache {
    public String cacheDir = FileUtil.getCachePath();

    /**
     * Returns cacheDir/cacheName and creates that folder on each call; an empty cacheDir yields an
     * empty string and no folder.
     */
    public String getCacheDataDir(String cacheName) {
        if (TextUtils.isEmpty(cacheDir))
            return "";

        String catchPath = cacheDir + File.separator + cacheName;
        FileUtil.makeDir(catchPath);
        return catchPath;
    }

    public String getCacheDataDir() {
        String p = "mcache";
        return getCacheDataDir(p);
    }

    //根据一个url 获取一个key
    public String getCacheKeyByUrl(String url) {
        String host = "";
        int start = 0;
        if (url.startsWith("http://"))
            start = 7;
        else if (url.startsWith("https://"))
            start = 8;

        if (start > 0) {
            int s = url.indexOf('/', start);
            if (s > 0) {
                host = url.substring(s);
            } else
                host = url;
        } else {
            host = url;
        }
        return Util.md5(host);
    }

    public File getFile(String url, Map<String, String> headermap) {
        File localF = null;
        String keyFile = getCacheKeyByUrl(url);

        //判断本地文件是否存在
        String localFile = getCacheDataDir() + "/" + keyFile + "";
        localF = FileUtil.getFile(localFile);
        if (localF != null) //本地文件存在
            return localF;

        HttpResponseData responseData = null;
        InputStream is = null;
        FileOutputStream fos = null;
        Header[] headers = null; //header

        //根据map 放入 header 中
        if (headermap != null) {
            // The array is sized from the map, so each entry fills one slot; with a null map, null
            // headers are passed on.
            headers = new Header[headermap.size()];
            int ii = 0;
            Iterator iter = headermap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                Header temp = new Header(key, val);
                headers[ii++] = temp;
            }
        }

        // Reached only on a cache miss; a null response leaves localF null, and that null is
        // returned.
        responseData = HTTPCaller.Instance().getResponse(url, headers, false);
        if (responseData != null) {
            try {
                localF = new File(localFile);
                fos = new FileOutputStream(localF);
                is = responseData.body().byteStream();
                //读取资源文件
                byte[] buffer = new byte[50 * 1024];
                int inLength = 0;
                // Copies the body in 50 KB chunks until read returns -1 at end of stream.
                while ((inLength = is.read(buffer, 0, buffer.length)) > -1) {
                    //写入本地文件
                    fos.write(buffer, 0, inLength);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partly written file is not kept as the cached copy.
                localF.delete();
                localF = null;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return localF;
    }
}
