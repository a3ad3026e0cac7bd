/*
 * Callback that receives a single string result.
 */
package svga.dynamic;

public interface StringCallback {
    void onResult(String text);
}
