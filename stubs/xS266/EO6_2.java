// Stands in for AndroidVideoCache's ProxyCacheException (com.danikula:videocache, not on Maven
// Central), under the name the app's copy of the library gives it.
package xS266;

public class EO6_2 extends Exception {

    public EO6_2(String message) {
        super(message);
    }

    public EO6_2(String message, Throwable cause) {
        super(message, cause);
    }
}
