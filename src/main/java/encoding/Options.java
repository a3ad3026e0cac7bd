/*
 * The no-argument constructor delegates to the long constructor with 0L.
 */
package encoding;

public class Options {

    public Options(){
        this(0L);
    }
    public Options(long flags) {
    }

}
