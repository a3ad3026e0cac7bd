/*
 * Takes a supplied plugin list and, matching entries by key, copies each default plugin's
 * priority, after-load callback and library name onto it. It then sorts the list by descending
 * priority and loads the plugins one at a time. Each plugin gets this manager as its load
 * callback. customerCallback(0) triggers loadNextPlugin, which starts the first entry not yet
 * finished, so plugins load in a chain.
 */
package app.plugin.manager;

import com.app.model.CustomerCallback;
import com.app.plugin.PluginB;
import com.app.util.MLog;

import java.util.List;

/**
 * 插件管理基类
 */

public abstract class PluginManagerBase implements CustomerCallback {
    public List<PluginB> plugins;

    public abstract List<PluginB> getDefaultPlugins();

    /**
     * 初始化插件配置
     */
    public void configurePlugins(List<PluginB> configurePlugins) {
        // Stored before the checks below, so findPlugin sees the list even when configuration
        // returns early.
        this.plugins = configurePlugins;
        // 获取默认配置的插件
        List<PluginB> defaultPlugins = getDefaultPlugins();

        // 如果任何配置项为空，直接返回
        if (configurePlugins == null || defaultPlugins == null || defaultPlugins.size() == 0 || configurePlugins.size() == 0)
            return;

        // The two lists must have the same size; if they differ, an error is logged and nothing is
        // sorted or loaded.
        if (configurePlugins.size() != defaultPlugins.size()) {
            MLog.e("================插件没有配置");
            return;
        }

        for (PluginB configured : configurePlugins) {
            for (PluginB c : defaultPlugins) {
                // Every default with a matching key is applied; if several defaults share a key,
                // the last one's values remain.
                if (configured.key.equals(c.key)) {
                    configured.setPriority(c.getPriority());
                    configured.setPluginManagerCallback(this);// 插件加载回调
                    configured.setAfterLoadCallback(c.getAfterSoLoadCallback());
                    configured.setSoName(c.getSoName());
                }
            }
        }

        //对配置好优先级的插件进行冒泡排序
        sortByPriority();
        //加载第一个插件，第一个插件完成后回调加载第二个插件...
        loadNextPlugin();
    }

    /**
     * 加载下一个插件
     */
    public final void loadNextPlugin() {
        // Only the first unfinished plugin is loaded here; the next one starts when its completion
        // calls customerCallback with type 0.
        for (PluginB pluginDO : plugins) {
            MLog.i("PluginManager", pluginDO.key);
            if (!pluginDO.isFinished()) {
                pluginDO.load(null);
                break;
            }
        }
    }

    /**
     * 插件加载完成后回调
     */
    @Override
    public void customerCallback(int type) {
        if (type == 0) {
            loadNextPlugin();
        }
    }

    /**
     * 寻找插件
     */
    public PluginB findPlugin(String key) {
        if (plugins == null) {
            return null;
        }
        PluginB pluginDO = null;
        for (PluginB p : plugins) {
            if (p.key.equals(key)) {
                pluginDO = p;
                break;
            }
        }
        return pluginDO;
    }

    /**
     * 根据优先级对配置好的插件冒泡排序
     */
    public final void sortByPriority() {
        for (int i = 0; i < plugins.size() - 1; i++) {
            for (int j = 0; j < plugins.size() - 1 - i; j++) {
                // Swaps when the left priority is lower, giving descending order: priorities 1,3,2
                // end as 3,2,1.
                if (plugins.get(j).getPriority() < plugins.get(j + 1).getPriority()) {
                    PluginB temp = plugins.get(j + 1);
                    plugins.set(j + 1, plugins.get((j)));
                    plugins.set((j), temp);
                }
            }
        }
    }
}
