package app.user.form;

import com.app.model.protocol.bean.User;

/**
 * What a call is placed with before it rings: the user to call, the call's type (name, e.g.
 * "audio" or "video"), its child type (title) and where it was started from (remark).
 */
public interface CallContextHolder {
    User getUser();

    String getName();

    String getTitle();

    String getRemark();
}
