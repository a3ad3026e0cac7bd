// Stand-in for the operator one-click login SDK, which needs a SIM card and the operator's
// gateway: here it always says that one-click login is not available, so phone login is the way in.
package app.login;

import android.content.Context;

public class LoginManager {
    private static LoginManager instance;
    private Context context;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void initSdk(Context context) {
        this.context = context;
    }

    /**
     * Whether the phone's operator can confirm the number without a code.
     */
    public boolean isAvailable() {
        return false;
    }
}
