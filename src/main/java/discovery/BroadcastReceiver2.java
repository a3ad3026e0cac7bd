/*
 * A thread that binds a broadcast UDP socket on the first free port from 21100 to 21200 and
 * reports that port to its PeerListener. It then decodes each datagram into a Message2 and sends
 * any reply the listener returns from a second socket. Binding failure is reported as port -1.
 */
package discovery;

import static protocol.core.Tags.tagProbe;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import logging.Debug;

public class BroadcastReceiver2 extends Thread {

    /**
     * This is the first port tried; each SocketException moves the search up by one.
     */
    public int port = 21100;

    public DatagramSocket sendSocket;
    public DatagramSocket recvSocket;

    public PeerListener handler;

    public boolean bound = false;

    public BroadcastReceiver2(PeerListener handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            sendSocket = new DatagramSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //  bind address and port
        while (!bound) {
            try {
                // Listens on the wildcard address, so broadcasts arriving on any interface are
                // received.
                recvSocket = new DatagramSocket(port, InetAddress.getByName("0.0.0.0"));
                recvSocket.setBroadcast(true);
            } catch (SocketException e) {
                e.printStackTrace();
                port++;

                // After port 21200 fails, port becomes 21201 and the search stops, so at most 101
                // ports are tried.
                if (port > 21200) {
                    break;
                } else {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            bound = true;
            // The listener learns the bound port once, before any datagram is read.
            handler.onPortBound(port);
        }

        if (!bound) {
            // fail to bind on all port, don't start service at all
            handler.onPortBound(-1);
            return;
        }

        // start reading service while the port is valid
        Message2 message = new Message2();

        // 65535 covers the largest UDP datagram, and this buffer is reused for every packet.
        final byte[] buf = new byte[65535];
        while (true) {
            // A new packet each pass restores the full receive length, which receive shrinks to
            // the size of the last datagram.
            DatagramPacket pack = new DatagramPacket(buf, buf.length);

            try {
                recvSocket.receive(pack);
                // Undecodable datagrams are skipped. The same Message2 is reused, so an empty or
                // non-numeric port or timestamp keeps the value from the previous message.
                if (!message.parseBytes(buf, pack.getLength())) {
                    continue;
                }

                byte[] bytes = handler.handleMessage(message);
                if (bytes == null) {
                    Debug.i(tagProbe, "receive continue");
                    continue;
                }

                // The reply goes to the sender's IP but to the port named in the message, not to
                // the packet's source port.
                DatagramPacket respPack = new DatagramPacket(bytes, bytes.length
                        , pack.getAddress(), message.servicePort);
                sendSocket.send(respPack);
            } catch (NullPointerException e) {
                e.printStackTrace();
                if (sendSocket != null) {
                    sendSocket.close();
                }
                if (recvSocket != null) {
                    recvSocket.close();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
