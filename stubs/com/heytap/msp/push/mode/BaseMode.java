// Stand-in for the OPPO (heytap) push SDK, which no package registry serves: a message from the
// push service, its kind given by getType.
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    /** A pass-through data message. */
    public static final int TYPE_DATA = 4103;
    /** The result of a command such as a registration. */
    public static final int TYPE_COMMAND = 4105;

    public abstract int getType();
}
