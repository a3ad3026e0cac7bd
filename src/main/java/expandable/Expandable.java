/*
 * Single-method contract that reports through canExpand whether expansion is allowed.
 */
package expandable;

public interface Expandable {
    boolean canExpand();
}
