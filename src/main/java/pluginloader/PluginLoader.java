package pluginloader;

import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;

import webwidget.WebWidgetView;

/**
 * The gate of the screens that use the resource plugin.
 */
public class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    /**
     * True when the screen may go on. The plugin is found at once or not at all (its files then
     * come from the app's assets): there is no download to wait for, so the callback is never
     * needed.
     */
    public boolean ensureLoaded(RequestDataCallback<PluginB> callback) {
        final boolean[] answered = {false};
        WebWidgetView.getInstance().requestPlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB plugin) {
                answered[0] = true;
            }
        });
        return answered[0];
    }

    /** The same gate, for the voice room. */
    public boolean ensureLantaRenPlugin(RequestDataCallback<PluginB> callback) {
        return ensureLoaded(callback);
    }
}
