// Stands in for AndroidVideoCache's ProxyCacheException (com.danikula:videocache, not on Maven
// Central), under its own name.
package com.danikula.videocache;

public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
