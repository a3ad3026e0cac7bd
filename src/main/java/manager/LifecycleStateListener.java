/*
 * A lifecycle listener type that also declares a nested callback told whether the state is
 * resumed.
 */
package manager;
import com.bumptech.glide.manager.LifecycleListener;

public interface LifecycleStateListener extends LifecycleListener {
    interface Callback {
        void onChanged(boolean isResumed);
    }
}
