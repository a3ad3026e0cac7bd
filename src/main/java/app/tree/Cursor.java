package app.tree;

/**
 * A position in a tree that can step on to the next node to check, or null past the last.
 */
public interface Cursor {
    Cursor next();
}
