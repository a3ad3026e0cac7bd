package drawee;

/**
 * What a controller builder builds, and what it takes as the controller's listener.
 */
public interface Controller {
}
