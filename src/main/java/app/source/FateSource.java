package app.source;

import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * The users of today's fate that a list shows, each to select or not.
 */
public interface FateSource {
    List<User> getUsers();

    /** The user at position, or null. */
    User getUser(int position);

    /** True when at least one user must stay selected. */
    boolean isSelectionRequired();

    void showMessage(String message);
}
