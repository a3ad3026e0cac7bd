/*
 * Callbacks the broadcast threads use to report a port, handle a message and fetch the reply to
 * send.
 */
package discovery;

public interface PeerListener {

    public byte[] handleMessage(Message2 message);

    public void onPortBound(int port);

    byte[] currentReply();
}
