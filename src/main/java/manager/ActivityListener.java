package manager;

import android.app.Activity;

/**
 * Hears of an activity that a request manager is being set up for.
 */
public interface ActivityListener {
    void onActivity(Activity activity);
}
