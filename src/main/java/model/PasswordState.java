package model;

import com.app.model.form.Form;

/**
 * The step of the teenager-mode password page, and the password typed in the step before
 * (as its MD5) while it waits to be confirmed.
 */
public class PasswordState extends Form {
    /** Set a new password. */
    public static final int SET = 1;
    /** Type the new password again. */
    public static final int CONFIRM = 2;
    /** Changing the password: type the current one. */
    public static final int VERIFY_OLD = 3;
    /** Changing the password: type the new one. */
    public static final int INPUT_NEW = 4;
    /** Changing the password: type the new one again. */
    public static final int CONFIRM_NEW = 5;
    /** Turning the mode off: type the password. */
    public static final int CLOSE = 6;

    private int state;
    private String password;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
