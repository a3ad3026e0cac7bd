/*
 * A framework fragment that carries a lifecycle listener set and an optional request manager, and
 * links itself into a tree of such fragments for each activity. On attach it registers as a child
 * of the activity's root fragment, taken from Glide's retriever, and it leaves that root on detach
 * or destroy. Start, stop and destroy are passed on to the listener set. The tree node asks the
 * root for its children, keeps those nested under this fragment's parent and returns their request
 * managers.
 */
package manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class RequestManagerFragment extends Fragment {
  private static final String TAG = "RMFragment";
  /**
   * Receives this fragment's start, stop and destroy callbacks; the second constructor lets
   * another set be supplied.
   */
  public final LifecycleListenerSet lifecycle;
  public final RequestManagerTreeNode requestManagerTreeNode = new FragmentTreeNode();
  /**
   * Filled only on the root fragment, by fragments that register with it; the root returns this
   * set as its descendants.
   */
  public final Set<RequestManagerFragment> childFragments = new HashSet<>();

  @Nullable public RequestManagerFragment parentRequestManagerFragment;
  @Nullable public RequestManager requestManager;
  @Nullable public Fragment parentFragmentHint;

  public RequestManagerFragment() {
    this(new LifecycleListenerSet());
  }

  @SuppressLint("ValidFragment")
  @VisibleForTesting
  public RequestManagerFragment(@NonNull LifecycleListenerSet lifecycle) {
    this.lifecycle = lifecycle;
  }

  public final void addChildFragment(RequestManagerFragment child) {
    childFragments.add(child);
  }

  /** Whether the given fragment's ancestors include this fragment's parent. */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public final boolean isChildOfParentFragment(@NonNull Fragment fragment) {
    // Walks up from the given fragment's parent, comparing each ancestor with this fragment's own
    // parent. Reaching a null parent ends the walk with false, which is also the result whenever
    // this fragment has no parent.
    Fragment root = getParentFragment();
    while (true) {
      Fragment parent = fragment.getParentFragment();
      if (parent == null) {
        return false;
      }

      if (parent.equals(root)) {
        return true;
      }

      fragment = fragment.getParentFragment();
    }
  }

  public final void registerWithActivity(@NonNull Activity activity) {
    // Leaving any previous root first keeps the fragment in at most one root's child set.
    unregisterFromParent();
    parentRequestManagerFragment =
        Glide.get(activity).getRequestManagerRetriever().getRequestManagerFragment(activity);
    // The activity's root fragment is never added to its own children.
    if (!equals(parentRequestManagerFragment)) {
      parentRequestManagerFragment.addChildFragment(this);
    }
  }

  @Nullable
  public RequestManager getRequestManager() {
    return requestManager;
  }

  @NonNull
  public RequestManagerTreeNode getRequestManagerTreeNode() {
    return requestManagerTreeNode;
  }

  @NonNull
  public LifecycleListenerSet getLifecycle() {
    return lifecycle;
  }

  public final void unregisterFromParent() {
    if (parentRequestManagerFragment != null) {
      parentRequestManagerFragment.removeChildFragment(this);
      parentRequestManagerFragment = null;
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @NonNull
  public Set<RequestManagerFragment> getDescendantRequestManagerFragments() {
    // Only the root answers from its own child set. Other fragments filter the root's set, and one
    // with no parent, or running below Jelly Bean MR1 where getParentFragment is unavailable, gets
    // an empty set.
    if (equals(parentRequestManagerFragment)) {
      return Collections.unmodifiableSet(childFragments);
    } else if (parentRequestManagerFragment == null
        || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return Collections.emptySet();
    } else {
      Set<RequestManagerFragment> descendants = new HashSet<>();
      for (RequestManagerFragment fragment :
          parentRequestManagerFragment.getDescendantRequestManagerFragments()) {
        // A child of the root is kept when its own parent fragment has this fragment's parent
        // among its ancestors.
        if (isChildOfParentFragment(fragment.getParentFragment())) {
          descendants.add(fragment);
        }
      }
      return Collections.unmodifiableSet(descendants);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // An IllegalStateException from registering is logged at warn level, when that level is
    // loggable, instead of failing the attach.
    try {
      registerWithActivity(activity);
    } catch (IllegalStateException e) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG, "Unable to register fragment with root", e);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Listeners hear destroy before the fragment leaves its root's child set.
    lifecycle.onDestroy();
    unregisterFromParent();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Detaching also leaves the root's child set, so this fragment's request manager is no longer
    // reported as anyone's descendant.
    unregisterFromParent();
  }

  @Override
  public void onStart() {
    super.onStart();
    lifecycle.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    lifecycle.onStop();
  }

  public void setRequestManager(@Nullable RequestManager requestManager) {
    this.requestManager = requestManager;
  }

  public final void removeChildFragment(RequestManagerFragment child) {
    childFragments.remove(child);
  }

  public void setParentFragmentHint(@Nullable Fragment parentFragmentHint) {
    this.parentFragmentHint = parentFragmentHint;
    // Registering needs an activity, so a hint not yet attached is only stored;
    // getEffectiveParentFragment still uses it.
    if (parentFragmentHint != null && parentFragmentHint.getActivity() != null) {
      registerWithActivity(parentFragmentHint.getActivity());
    }
  }

  @Override
  public String toString() {
    return super.toString() + "{parent=" + getEffectiveParentFragment() + "}";
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Nullable
  public final Fragment getEffectiveParentFragment() {
    // A real parent fragment wins when there is one; the hint is used below Jelly Bean MR1 or when
    // getParentFragment returns null.
    Fragment parent =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? getParentFragment() : null;
    return parent != null ? parent : parentFragmentHint;
  }

  public class FragmentTreeNode implements RequestManagerTreeNode {

    @NonNull
    @Override
    public Set<RequestManager> getDescendants() {
      Set<RequestManagerFragment> descendants = getDescendantRequestManagerFragments();
      // Fragments without a request manager are skipped, so the output can be smaller than the
      // descendant set.
      Set<RequestManager> output = new HashSet<>(descendants.size());
      for (RequestManagerFragment fragment : descendants) {
        if (fragment.getRequestManager() != null) {
          output.add(fragment.getRequestManager());
        }
      }
      return output;
    }

    @Override
    public String toString() {
      return super.toString() + "{fragment=" + RequestManagerFragment.this + "}";
    }
  }
}
