/*
 * Status callbacks, in a plain form and a form with extra data.
 */
package app.agora;

public interface AgoraStatusListener {


  public void agoraStatus(int code, int uid, String message);

  void agoraStatus(int code, int uid, String message, ValueHolder data);
}
