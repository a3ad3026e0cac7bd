/*
 * Declares no members of its own; it only extends PlaybackCallback.
 */
package app.log3;

import svga.dynamic.PlaybackCallback;

public interface BaseLogListener extends PlaybackCallback {

}
