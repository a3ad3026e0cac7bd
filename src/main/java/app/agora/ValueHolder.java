/*
 * Pairs an arbitrary payload object with an integer code in two public mutable fields.
 */
package app.agora;

public class ValueHolder {
    public Object payload;
    public int code;
}
