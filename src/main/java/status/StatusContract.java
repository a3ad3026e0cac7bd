package status;

/**
 * What the teenager-mode status presenter talks to.
 */
public interface StatusContract extends StatusView {
}
