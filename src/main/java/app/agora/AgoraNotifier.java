/*
 * Holds a static notifyStatus whose body is empty, so calling it does nothing.
 */
package app.agora;

public final class AgoraNotifier {
  public static void notifyStatus(AgoraStatusListener listener, int code,  int uid, String message, ValueHolder data) {
  }
}
