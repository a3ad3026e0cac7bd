/*
 * Plays a named sound file, preferring a copy in the directory of a plugin that the web widget
 * provides. When the plugin is delivered and the joined path exists, the file plays from disk.
 * When the plugin is missing or the file is absent, the same filename is played remotely instead.
 */
package audio;

import player.ResourceFileCache;

import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;
import com.app.util.FileUtil;

import webwidget.WebWidgetView;

/**
 * 音频加载、播放;
 */
public class AudioFileLoader {
    /**
     * isLocal and pitch pass through unchanged to whichever ResourceFileCache call ends up being
     * made.
     */
    public static void playFile(String filename, boolean isLocal, int pitch) {
        WebWidgetView.getInstance().requestPlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB data) {
                if (data != null) {
                    // The path is the plugin directory, a slash and the filename; for example,
                    // "/data/p" and "a.mp3" give "/data/p/a.mp3".
                    String audioPath = data.getFilePath() + "/" + filename;
                    if (FileUtil.isFileExists(audioPath)) {
                        ResourceFileCache.getInstance().playLocal(audioPath, isLocal, pitch, false);
                    } else {
                        ResourceFileCache.getInstance().playRemote(filename, isLocal, pitch);
                    }
                } else {
                    // A null plugin falls back to remote playback, as a missing local file does.
                    ResourceFileCache.getInstance().playRemote(filename, isLocal, pitch);
                }
            }
        });

    }

}
