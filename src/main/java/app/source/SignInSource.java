package app.source;

import com.app.model.protocol.bean.SignIn;

/**
 * The days of the sign-in week that a list shows.
 */
public interface SignInSource {
    int getCount();

    /** The day at position, or null. */
    SignIn getSignIn(int position);
}
