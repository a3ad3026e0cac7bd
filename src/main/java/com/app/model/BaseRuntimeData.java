/*
 * Holds one User, mirrored as JSON in preferences under a single key. setContext reloads it, and
 * every change through setUser, setSid or setUserId writes it back. Login means a user with a
 * non-empty sid.
 */
package com.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

/**
 * What the app knows of the signed-in user and its session. The user is kept in the preferences,
 * so a restart finds it again.
 */
public class BaseRuntimeData {
    private static final String KEY_USER = "runtime_user";

    /**
     * Assigned by a subclass; null until one does.
     */
    protected static BaseRuntimeData instance;

    protected Context context;
    private User user;

    public static BaseRuntimeData getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        String stored = SPManager.getInstance().getString(KEY_USER);
        // With no stored text the user is null, so isLogin is false and getUserId returns 0.
        user = TextUtils.isEmpty(stored) ? null : JSON.parseObject(stored, User.class);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        SPManager.getInstance().putString(KEY_USER, user == null ? null : JSON.toJSONString(user));
    }

    public String getSid() {
        return user == null ? null : user.getSid();
    }

    /**
     * With no user, the sid is dropped rather than stored.
     */
    public void setSid(String sid) {
        if (user != null) {
            user.setSid(sid);
            setUser(user);
        }
    }

    public int getUserId() {
        return user == null ? 0 : user.getId();
    }

    public void setUserId(String userId) {
        if (user != null && !TextUtils.isEmpty(userId)) {
            // userId is parsed as an int; non-numeric text throws NumberFormatException.
            user.setId(Integer.parseInt(userId));
            setUser(user);
        }
    }

    public boolean isLogin() {
        return user != null && !TextUtils.isEmpty(user.getSid());
    }

    public boolean getLoginStatus() {
        return isLogin();
    }
}
