/*
 * Declares a single no-argument callback, netCallback, for code to implement and invoke.
 */
package app.update;

public interface NetCallback {

    void netCallback();
    
}
