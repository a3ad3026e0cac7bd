/*
 * Empty generic interface; NoOpInfoHolder implements it without adding members.
 */
package drawee.controller;

public interface ControllerInfoSupplier<INFO> {
}
