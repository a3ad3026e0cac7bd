// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntFunction;

/**
 * The server's push channel: a WebSocket on the loopback address, listed among the server's pages
 * as "push". A signed-in app connects with its session in the "sid" header; pushed messages are
 * text frames {"model": type, "data": object}.
 */
final class PushServer {
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Map<State, PushServer> SERVERS = new HashMap<>();

    private final State state;
    private final ServerSocket serverSocket;
    private final ExecutorService connections = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "push");
        thread.setDaemon(true);
        return thread;
    });
    /** The open sockets of each user. */
    private final Map<Integer, List<Socket>> sockets = new HashMap<>();

    private PushServer(State state) throws IOException {
        this.state = state;
        serverSocket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        connections.execute(this::accept);
    }

    static void register(BackendServer server) {
        try {
            PushServer push = new PushServer(server.state());
            synchronized (SERVERS) {
                SERVERS.put(server.state(), push);
            }
            JSONObject page = new JSONObject();
            page.put("name", "push");
            page.put("url", "ws://127.0.0.1:" + push.serverSocket.getLocalPort() + "/push");
            server.state().protocolUrls.add(page);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the push channel", e);
        }
    }

    /** Closes the push channel of the server that keeps state, and every socket of it. */
    static void stop(State state) {
        PushServer push;
        synchronized (SERVERS) {
            push = SERVERS.remove(state);
        }
        if (push == null) {
            return;
        }
        try {
            push.serverSocket.close();
        } catch (IOException e) {
            // closed already
        }
        synchronized (push) {
            for (List<Socket> open : push.sockets.values()) {
                for (Socket socket : open) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        // closed already
                    }
                }
            }
            push.sockets.clear();
        }
        push.connections.shutdownNow();
    }

    /** The push channel of the server that keeps state. */
    static PushServer of(State state) {
        synchronized (SERVERS) {
            return SERVERS.get(state);
        }
    }

    /** Whether an app is connected for the user. */
    synchronized boolean isOnline(int userId) {
        List<Socket> open = sockets.get(userId);
        return open != null && !open.isEmpty();
    }

    /** Sends {"model": model, "data": data} to every app of the user that is connected. */
    void push(int userId, String model, Object data) {
        JSONObject message = new JSONObject();
        message.put("model", model);
        message.put("data", data);
        message.put("error", 0);
        byte[] frame = frame(message.toJSONString().getBytes(StandardCharsets.UTF_8));
        List<Socket> open;
        synchronized (this) {
            open = new ArrayList<>(sockets.getOrDefault(userId, new ArrayList<>()));
        }
        for (Socket socket : open) {
            try {
                synchronized (socket) {
                    OutputStream out = socket.getOutputStream();
                    out.write(frame);
                    out.flush();
                }
            } catch (IOException e) {
                drop(userId, socket);
            }
        }
    }

    /**
     * Sends a room event to each user in voice room roomId but except: data gives what each user
     * is sent.
     */
    static void pushToRoom(BackendServer server, int roomId, int except, String model, IntFunction<Object> data) {
        PushServer push = of(server.state());
        FamilyState fs = FamilyState.of(server);
        List<Integer> present = new ArrayList<>();
        synchronized (fs) {
            FamilyState.Room room = fs.rooms.get(roomId);
            if (room != null) {
                present.addAll(room.present);
            }
        }
        for (int userId : present) {
            if (push != null && userId != except) {
                push.push(userId, model, data.apply(userId));
            }
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                connections.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The handshake, then the client's frames until it closes: pings are answered. */
    private void serve(Socket socket) {
        int userId = -1;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            Map<String, String> headers = readHeaders(in);
            String key = headers.get("sec-websocket-key");
            JSONObject user = state.sessionUser(headers.get("sid"));
            OutputStream out = socket.getOutputStream();
            if (key == null || user == null) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept(key) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            userId = user.getIntValue("id");
            synchronized (this) {
                sockets.computeIfAbsent(userId, id -> new ArrayList<>()).add(socket);
            }
            System.out.println("[backend] push channel open for user " + userId);
            readFrames(in, socket);
        } catch (IOException e) {
            // the app went away
        } finally {
            drop(userId, socket);
        }
    }

    private synchronized void drop(int userId, Socket socket) {
        List<Socket> open = sockets.get(userId);
        if (open != null) {
            open.remove(socket);
        }
        try {
            socket.close();
        } catch (IOException e) {
            // closed already
        }
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                String text = line.toString().trim();
                if (text.isEmpty()) {
                    break;
                }
                int colon = text.indexOf(':');
                if (colon > 0) {
                    headers.put(text.substring(0, colon).trim().toLowerCase(Locale.ROOT), text.substring(colon + 1).trim());
                }
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        return headers;
    }

    private static String accept(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the client's (masked) frames: close ends, ping gets its pong, the rest is ignored. */
    private void readFrames(DataInputStream in, Socket socket) throws IOException {
        while (true) {
            int head;
            try {
                head = in.readUnsignedByte();
            } catch (EOFException e) {
                return;
            }
            int opcode = head & 0x0F;
            int second = in.readUnsignedByte();
            long length = second & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((second & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            if (opcode == 0x8) {
                send(socket, 0x8, payload);
                return;
            } else if (opcode == 0x9) {
                send(socket, 0xA, payload);
            }
        }
    }

    private static void send(Socket socket, int opcode, byte[] payload) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(frame(opcode, payload));
            out.flush();
        }
    }

    private static byte[] frame(byte[] text) {
        return frame(0x1, text);
    }

    /** One unmasked, final frame of the opcode. */
    private static byte[] frame(int opcode, byte[] payload) {
        int headLength = payload.length < 126 ? 2 : payload.length < 65536 ? 4 : 10;
        byte[] frame = new byte[headLength + payload.length];
        frame[0] = (byte) (0x80 | opcode);
        if (payload.length < 126) {
            frame[1] = (byte) payload.length;
        } else if (payload.length < 65536) {
            frame[1] = 126;
            frame[2] = (byte) (payload.length >> 8);
            frame[3] = (byte) payload.length;
        } else {
            frame[1] = 127;
            long length = payload.length;
            for (int i = 0; i < 8; i++) {
                frame[9 - i] = (byte) (length >> (8 * i));
            }
        }
        System.arraycopy(payload, 0, frame, headLength, payload.length);
        return frame;
    }
}
