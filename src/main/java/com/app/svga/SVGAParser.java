/*
 * Loads SVGA animations into VideoEntity objects through the com.opensource.svgaplayer parser,
 * from a plugin directory, the app's assets, a local file or a downloaded URL. loadAndParse asks
 * WebWidgetView for a PluginB and falls back to assets when none comes back. parseUrl goes through
 * downloadAndParse, which caches each URL's file under the cache directory by a hash of the URL. A
 * failed download or a failed checksum deletes the cached file and retries, and a failed decode of
 * a downloaded file triggers one fresh download under a marked URL. Failures end in notifyError or
 * ParseCallback.onError.
 */
package com.app.svga;

import svga.VideoEntity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.app.model.RuntimeData;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.RSAUtil;
import com.app.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import app.executor.ExecutorFacade;

public class SVGAParser {


    /**
     * Set once in the constructor and used by every decode path; setDecodeSize changes its frame
     * size after construction.
     */
    public com.opensource.svgaplayer.SVGAParser svgaParser;
    public int retryCount = 0;

    public SVGAParser(Context context) {
        // The one-argument form requests 150 by 150 decoded frames.
        this(context,150);
    }

    public SVGAParser(Context pContext, int decodeSize) {
        Context context=pContext;
        // A null context falls back to the application-wide one from RuntimeData.
        if(context==null) {
            context = RuntimeData.getInstance().getContext();
        }
        svgaParser = com.opensource.svgaplayer.SVGAParser.Companion.shareParser();
        svgaParser.init(context);
        // Zero or negative sizes leave setFrameSize uncalled, so the library's own frame size
        // stays in effect.
        if(decodeSize > 0)
            svgaParser.setFrameSize(decodeSize, decodeSize);
    }

    public void loadAndParse(final String fileName, final ParseCallback callback) {
        try {
            // The plugin arrives through a callback, and null means no plugin, so the asset copy
            // is used; an exception thrown while requesting it is reported as an error.
            webwidget.WebWidgetView.getInstance().requestPlugin(new RequestDataCallback<PluginB>() {
                @Override
                public void dataCallback(PluginB obj) {
                    if(obj == null) {
                        parseFromAssets(fileName, callback);
                    } else {
                        parseFromPlugin(obj, fileName, callback);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(callback);
        }

    }

    public final void parseFromPlugin(PluginB pluginB, final String fileName, final ParseCallback callback) {

        // The plugin directory is joined with fileName, so for gift.svga the file looked up is
        // <dir>/gift.svga; when that file is missing, the asset of the same name is tried before
        // an error is reported.
        String filePath = pluginB.getFilePath();
        if(TextUtils.isEmpty(filePath)) {
            notifyError(callback);
            return;
        }
        filePath = filePath + "/" + fileName;
        MLog.i("svga", filePath);
        if(FileUtil.isFileExists(filePath)) {
            parseFile(filePath, callback);
        } else if(isAssetExists(fileName)) {
            parseFromAssets(fileName, callback);
        } else {
            notifyError(callback);
        }
    }

    public final void parseFromAssets(final String fileName, final ParseCallback callback) {
        // The asset is probed first so that a missing file is reported through notifyError rather
        // than through the library.
        if(svgaParser != null && isAssetExists(fileName)) {
            svgaParser.decodeFromAssets(fileName, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(VideoEntity videoItem) {
                    if(callback != null) {
                        callback.onResult(videoItem);
                    }
                }

                @Override
                public void onError() {
                    notifyError(callback);
                }
            });
        } else  {
            notifyError(callback);
        }
    }

    public final boolean isAssetExists(String fileName) {
        Context ctx = RuntimeData.getInstance().getContext();
        if(ctx == null) {
            return false;
        }
        try {
            // Existence is tested by opening the asset and closing it at once; any exception, and
            // a missing context, count as absent.
            InputStream inputStream=ctx.getAssets().open(fileName);
            inputStream.close();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("svga_parser"," assets 目录下没有该文件"+fileName);
        }
        return false;
    }

    public void parseFile(final String filePath,final ParseCallback callback) {
        // A local file has no source URL, so the empty url makes a decode failure end in an error
        // inside reparse instead of a redownload.
        parseFromFile(filePath, "", callback);
    }

    public final void parseFromFile(final String filePath, final String url, final ParseCallback callback) {
        if(!FileUtil.isFileExists(filePath)) {
            notifyError(callback);
            return;
        }
        try {
            // OutOfMemoryError is caught here as well as a missing file, and both report an error
            // instead of reaching the decoder.
            FileInputStream fileInputStream = new FileInputStream(new File(filePath));
            svgaParser.decodeFromInputStream(fileInputStream, filePath, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(VideoEntity videoItem) {
                    if(callback != null) {
                        callback.onResult(videoItem);
                    }
                }

                @Override
                public void onError() {
                    // A decode failure is treated as a bad download: reparse deletes the cached
                    // file and fetches it again once.
                    reparse(url, retryCount, callback);
                }
            }, true);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MLog.i("svga failed", "FileNotFoundException url:"+filePath);
            notifyError(callback);
        }catch (OutOfMemoryError error){
            MLog.i("svga failed", "OutOfMemoryError url:"+filePath);
            Log.e("alex",error.getMessage());
            notifyError(callback);
        }
    }

    public void parseUrl(final String url, final ParseCallback callback) {
        // Starts the download with a count of zero; retryAfterDelete shows how many attempts that
        // allows.
        downloadAndParse(url, callback, 0);
    }

    public final synchronized void reparse(final String url, final int remainingRetryCount, final ParseCallback callback) {
        if(TextUtils.isEmpty(url)) {
            notifyError(callback);
            return;
        }
        String cacheFilePath = cacheFilePath(url);
        FileUtil.deleteFile(cacheFilePath);
        MLog.i("svga", "文件解析异常，重新下载一次 " + url);

        // The re_parse=true marker limits this to one redownload per URL, and a URL that already
        // carries it ends in an error. Otherwise a.svga becomes a.svga?re_parse=true and
        // a.svga?v=1 becomes a.svga?v=1&re_parse=true; since the cache name comes from the whole
        // URL, the marked URL gets its own cache file.
        if(url.contains("re_parse=true")) {
            notifyError(callback);
        } else {
            String reParseUrl;
            if(url.contains("?")) {
                reParseUrl = url + "&re_parse=true";
            } else {
                reParseUrl = url + "?re_parse=true";
            }
            retryAfterDelete(reParseUrl, callback, 0);
        }
    }

    public final synchronized void retryAfterDelete(final String url, final ParseCallback callback, final int remainingRetryCount) {

        String cacheFilePath = cacheFilePath(url);
        FileUtil.deleteFile(cacheFilePath);
        // Counts 0 and 1 lead to another download with the count raised by one, and 2 gives up. A
        // download started at count 0 that keeps failing goes from 0 to 1 to 2, so three downloads
        // are attempted in all.
        if(remainingRetryCount < 2) {
            downloadAndParse(url, callback, remainingRetryCount + 1);
        } else {
            notifyError(callback);
        }
    }

    public final void downloadAndParse(final String url, final ParseCallback callback, final int remainingRetryCount) {
        final String cacheFilePath = cacheFilePath(url);
        // A null cache path, returned when FileUtil gives no cache directory, is reported as an
        // error before any download.
        if(TextUtils.isEmpty(cacheFilePath)) {
            notifyError(callback);
            return;
        }
        // A file already cached for this exact URL is decoded without a network request.
        if(FileUtil.isExist(cacheFilePath, false)) {
            parseFromFile(cacheFilePath, url, callback);
        } else {
            // The handler is given the cache path, and the success branch reads the file back from
            // that path rather than using binaryData.
            HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, cacheFilePath, 0L, false) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    MLog.i("robin", "md5 fileName " + cacheFilePath);
                    if(TextUtils.isEmpty(cacheFilePath)) {
                        if(callback != null)
                            callback.onError();
                        return;
                    }
                    Uri uri = Uri.parse(url);
                    if(uri != null) {
                        // When the URL has a v query parameter, the value from
                        // RSAUtil.getMd5ByFileName for the downloaded file must equal it exactly;
                        // a mismatch deletes the file and counts as a failed attempt. Without v
                        // the file is decoded unchecked.
                        String vParams = uri.getQueryParameter("v");
                        if(!TextUtils.isEmpty(vParams)) {
                            String fileMd5 = RSAUtil.getMd5ByFileName(cacheFilePath);
                            MLog.i("robin", "md5 fileMd5 " + fileMd5);
                            MLog.d("robin", "md5 v       " + vParams);
                            boolean success = TextUtils.equals(fileMd5, vParams);
                            if(success) {
                                parseFromFile(cacheFilePath, url, callback);
                            } else {
                                retryAfterDelete(url, callback, remainingRetryCount);
                            }
                            return;
                        }
                    }
                    parseFromFile(cacheFilePath, url, callback);
                }

                @Override
                public void onFailure(int statusCode, byte[] binaryData) {
                    super.onFailure(statusCode, binaryData);
                    MLog.i("svga", "onFailure " + url);
                    retryAfterDelete(url, callback, remainingRetryCount);
                }
            });
        }
    }

    public final void notifyError(final ParseCallback callback) {
        if(callback == null)
            return;

        // Errors are posted to the main executor so callers get onError there, even when the
        // failure came from a background callback.
        ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });

    }

    /**
     * Builds <cache dir>/<Util.md5(url)> as an absolute path, so each distinct URL string, query
     * included, maps to its own file; returns null when FileUtil reports no cache directory.
     */
    public static String cacheFilePath(String url) {
        String cacheFilePath = FileUtil.getCachePath();
        if(TextUtils.isEmpty(cacheFilePath)) {
            return null;
        }
        cacheFilePath = cacheFilePath + "/" + Util.md5(url);
        File file = new File(cacheFilePath);
        return file.getAbsolutePath();
    }

    public void setDecodeSize(int decodeSize) {
        if(svgaParser != null && decodeSize > 0)
            svgaParser.setFrameSize(decodeSize, decodeSize);
    }

    /**
     * Receives either a decoded VideoEntity or an error; errors sent through notifyError arrive on
     * the main executor.
     */
    public interface ParseCallback {
        void onResult(VideoEntity videoItem);
        void onError();
    }
}
