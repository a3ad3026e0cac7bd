/*
 * Keeps one lazily created shared instance that maps config strings to WebPresenter objects. Every
 * public method goes through getOrCreateState, so looking up a config creates and stores its
 * presenter on first use.
 */
package app.state;

import java.util.HashMap;
import java.util.Map;

public final class StateManager {
    public static volatile StateManager instance;

    public volatile Map<String, WebPresenter> states = new HashMap<>();


    /**
     * 获取实例
     */
    public static StateManager getInstance() {
        // The first check skips locking once the instance exists; ensureInstance checks again
        // under the class lock, so only one instance is created.
        if(instance == null) {
            ensureInstance();
        }
        return instance;
    }

    /**
     * 初始化实例
     */
    public static synchronized void ensureInstance() {
        if(instance == null) {
            instance = new StateManager();
        }
    }

    /**
     * 释放状态
     */
    public void release(String config) {
        // A config with no presenter yet gets a new one created, stored and then released.
        getOrCreateState(config).release();
    }

    /**
     * 设置位置
     */
    public WebPresenter setPosition(String config, long index) {
        WebPresenter state = getOrCreateState(config);
        state.setPosition(index);
        return state;
    }

    /**
     * 获取状态，不存在时创建
     */
    public final WebPresenter getOrCreateState(String config) {
        // The map keeps each presenter after it is created, and release does not remove the entry.
        if(!states.containsKey(config)){
            WebPresenter state = new WebPresenter();
            states.put(config, state);
        }
        return states.get(config);
    }
}
