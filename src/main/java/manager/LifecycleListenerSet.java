/*
 * Keeps lifecycle listeners in a weak set and passes start, stop and destroy events to each of
 * them. It remembers the last state, so a listener added late is brought up to date as soon as it
 * is added.
 */
package manager;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.manager.LifecycleListener;

/** A simple {@link LifecycleRegistry} impl that maintains listeners in a Set. */
public class LifecycleListenerSet implements LifecycleRegistry {
  /**
   * Weak keys let a listener be collected once nothing else holds it, even without removeListener.
   */
  public final Set<LifecycleListener> listeners =
      Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
  public boolean isStarted;
  public boolean isDestroyed;

  @Override
  public void removeListener(@NonNull LifecycleListener listener) {
    listeners.remove(listener);
  }

  public void onStop() {
    isStarted = false;
    // Iterating a snapshot lets a listener add or remove listeners during its callback without
    // breaking the loop.
    for (LifecycleListener listener : Util.getSnapshot(listeners)) {
      listener.onStop();
    }
  }

  public void onDestroy() {
    isDestroyed = true;
    for (LifecycleListener listener : Util.getSnapshot(listeners)) {
      listener.onDestroy();
    }
  }

  @Override
  public void addListener(@NonNull LifecycleListener listener) {
    listeners.add(listener);
    // Destroyed takes precedence over started, so a listener added after onDestroy gets only
    // onDestroy, and one added before any onStart gets onStop.
    if (isDestroyed) {
      listener.onDestroy();
    } else if (isStarted) {
      listener.onStart();
    } else {
      listener.onStop();
    }
  }

  public void onStart() {
    isStarted = true;
    for (LifecycleListener listener : Util.getSnapshot(listeners)) {
      listener.onStart();
    }
  }
}
