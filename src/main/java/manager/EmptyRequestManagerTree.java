/*
 * A request manager tree node that reports no descendants, returning the shared immutable empty
 * set, so a walk over its descendants visits nothing.
 */
package manager;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/** A class that maintains no relationships between RequestManagers. */
public final class EmptyRequestManagerTree implements RequestManagerTreeNode {

  @NonNull
  @Override
  public Set<RequestManager> getDescendants() {
    return Collections.emptySet();
  }
}
