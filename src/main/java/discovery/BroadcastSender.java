package discovery;

import static protocol.core.Tags.tagProbe;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import logging.Debug;

public class BroadcastSender extends Thread{

    public int port = 21100;
    /**
     * volatile, because setRunning is called from other threads while run polls this flag.
     */
    public volatile boolean running = true;

    public PeerListener owner;

    public DatagramSocket socket;

    public BroadcastSender(PeerListener owner) {
        this.owner = owner;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        try {
            InetAddress iBroadcast = InetAddress.getByName("255.255.255.255");

            socket = new DatagramSocket();
            socket.setBroadcast(true);

            // The payload is taken once, so changes to the owner's message after start are not
            // sent by this thread.
            byte[] bytes = owner.currentReply();
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length
                    , iBroadcast, port);

            // The flag is checked only between sends, so a stop can take up to the one-second
            // sleep to take effect; a full sweep is 101 sends.
            while (running && port <= 21200) {
                Debug.d(tagProbe, "send port:" + port);
                packet.setPort(port);
                socket.send(packet);
                Thread.sleep(1000);

                port++;
            }

        } catch (Exception e) {
            // An InterruptedException from the sleep also lands here and ends the broadcast.
            e.printStackTrace();;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
