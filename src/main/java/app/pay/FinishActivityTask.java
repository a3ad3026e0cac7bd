/*
 * Runnable that wraps an Activity so its finish call can be handed to a thread or handler and run
 * later.
 */
package app.pay;

import android.app.Activity;

public final class FinishActivityTask implements Runnable {

    public final Activity activity;

    public FinishActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
