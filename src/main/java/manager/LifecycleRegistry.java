/*
 * Lets lifecycle listeners be registered and removed; LifecycleListenerSet implements it with a
 * weak set.
 */
package manager;

import androidx.annotation.NonNull;
import com.bumptech.glide.manager.LifecycleListener;

public interface LifecycleRegistry {

  void addListener(@NonNull LifecycleListener listener);

  void removeListener(@NonNull LifecycleListener listener);
}
