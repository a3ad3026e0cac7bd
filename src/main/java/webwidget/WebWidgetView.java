package webwidget;

import android.content.Context;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;

import java.io.File;

/**
 * Finds the resource plugin that holds the app's animation files: the folder "plugin/resource"
 * in the app's files. Without that folder there is no plugin and the files come from assets.
 */
public class WebWidgetView {
    public static final String PLUGIN_DIR = "plugin/resource";
    private static WebWidgetView instance;

    public static synchronized WebWidgetView getInstance() {
        if (instance == null) {
            instance = new WebWidgetView();
        }
        return instance;
    }

    /**
     * Answers the plugin, or null when none is installed, at once on the calling thread.
     */
    public void requestPlugin(RequestDataCallback<PluginB> callback) {
        Context context = RuntimeData.getInstance().getContext();
        PluginB plugin = null;
        if (context != null) {
            File dir = new File(context.getFilesDir(), PLUGIN_DIR);
            if (dir.isDirectory()) {
                plugin = new PluginB();
                plugin.setFilePath(dir.getAbsolutePath());
            }
        }
        callback.dataCallback(plugin);
    }
}
