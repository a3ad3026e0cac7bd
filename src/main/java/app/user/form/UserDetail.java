/*
 * Pairs a User with its id and with name, title and remark strings, all initialized non-null.
 * setUser and setUserId keep the userId field and the user's own id in agreement. The two-argument
 * constructor copies the id directly, without writing it back to the user.
 */
package app.user.form;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;

public class UserDetail implements CallContextHolder {
    public int userId = 0;
    @NonNull
    public User user = new User();
    @NonNull
    public String name = "";
    @NonNull
    public String title = "";
    @NonNull
    public String remark = "";

    @NonNull
    public String getRemark() {
        return this.remark;
    }

    public void setName(@NonNull String str) {
        this.name = str;
    }

    public void setTitle(@NonNull String str) {
        this.title = str;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setRemark(@NonNull String str) {
        this.remark = str;
    }

    @NonNull
    public String getTitle() {
        return this.title;
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    /**
     * Routes the id through setUserId, which writes it back onto this same user, so the field and
     * the user always match afterwards.
     */
    public void setUser(@NonNull User user) {
        this.user = user;
        setUserId(user.getId());
    }

    /**
     * Also writes the id into the held User object, so changing the id here changes the user's id
     * too.
     */
    public void setUserId(int i) {
        this.userId = i;
        this.user.setId(i);
    }

    @NonNull
    public User getUser() {
        return this.user;
    }

    public UserDetail() {
    }

    public UserDetail(@NonNull User user, @NonNull String str) {
        this.user = user;
        this.userId = user.getId();
        this.name = str;
    }
}
