/*
 * Marker interface: a Runnable that adds no members of its own.
 */
package concurrency;

public interface Task extends Runnable {
}
