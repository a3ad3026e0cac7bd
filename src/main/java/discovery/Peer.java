/*
 * Runs peer discovery: startScan starts a receiver thread, and once a port is bound, a sender
 * broadcasts this peer's message. Incoming messages are matched against its own: echoes from
 * itself are ignored, probe replies stop broadcasting, and timestamps decide whether to send back
 * its own message or report the other peer and answer with a probe.
 */
package discovery;

import static protocol.core.Tags.tagProbe;

import com.bee.beeprobe.BeeProbeCallback;

import logging.Debug;

public class Peer implements PeerListener {

    public BroadcastReceiver2 receiver;

    public BroadcastSender sender;

    public BeeProbeCallback callback;

    public Message2 message = new Message2();

    public Peer(BeeProbeCallback callback) {
        this.callback = callback;
    }

    public void startScan(String senderId, String name) {
        // An existing live receiver is interrupted before a replacement is started.
        if (receiver != null && receiver.isAlive()) {
            receiver.interrupt();
        }

        receiver = new BroadcastReceiver2(this);
        receiver.start();

        // These fields are set after the receiver starts, and handleMessage compares against them.
        message.senderId = senderId;
        message.deviceName = name;
    }

    @Override
    public byte[] handleMessage(Message2 msg) {
        // Its own broadcasts come back on the same port, so they are matched by sender id and name
        // and ignored.
        if (Message2.isSameSender(message, msg)) {
            // receive broadcast from self
            Debug.i(tagProbe, "self send");
            return null;
        }

        if (msg.isResponse()) {
            // skip response msg
            Debug.i(tagProbe, "response msg");

            stopSending();
            return null;
        }

        // If this peer started later, for example at 2000 against 1000, it stops broadcasting and
        // sends its full message; otherwise it reports the other peer and answers with a probe.
        if(Message2.isLaterThan(message, msg)) {
            Debug.i(tagProbe, "msg before Me:" + message.timestamp + " " + msg.timestamp);

            stopSending();
            return message.toBytes();
        } else {
            callback.reportScan(msg.senderId, msg.deviceName);
            return Message2.buildProbe();
        }
    }

    @Override
    public void onPortBound(int port) {
        Debug.i(tagProbe, "service port:" + port);
        // The timestamp records when the port was bound, and isLaterThan compares it.
        message.timestamp = System.currentTimeMillis();
        message.servicePort = port;
        // Stops any earlier sender before starting one with the new port.
        stopSending();
        startSender();
    }

    @Override
    public byte[] currentReply() {
        return message.toBytes();
    }

    public final void startSender() {
        sender = new BroadcastSender(this);
        sender.start();
    }

    public final void stopSending() {
        if (sender != null) {
            Debug.i(tagProbe, "stopSend");
            // The sender ends after its current sleep; a null sender is ignored.
            sender.setRunning(false);
        }
    }
}
