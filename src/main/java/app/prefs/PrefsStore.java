/*
 * Wraps one private SharedPreferences file for reading and writing strings; an empty name falls
 * back to crash_info.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 一些临时信息存储
 */
public class PrefsStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsStore(Context context, String name) {
        name = TextUtils.isEmpty(name) ? "crash_info" : name;
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor is created here and reused by every putString call.
        editor = preferences.edit();
    }

    /**
     * 获取String
     */
    public String getString(String key) {
        if (preferences != null) {
            // Returns null when the key has never been stored.
            return preferences.getString(key, null);
        }
        return null;
    }

    /**
     * 保存String
     */
    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
        } else {
            return;
        }
        // commit writes synchronously, so the value is stored by the time putString returns.
        editor.commit();
    }
}
