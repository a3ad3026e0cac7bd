/*
 * The discovery message: five comma-separated fields (prefix, sender id, device name, service
 * port, timestamp), passed through Abc.getData9 before sending and before parsing. Static helpers
 * compare senders, compare timestamps and build the probe reply whose sender id is -1.
 */
package discovery;

import static protocol.core.Tags.tagProbe;

import android.text.TextUtils;

import com.be.a.Abc;

import logging.Debug;

public class Message2 {
    public String senderId;
    public String deviceName;
    public int servicePort;
    public long timestamp;

    /**
     * Both fields of m1 must be non-null, or equals throws.
     */
    public static boolean isSameSender(Message2 m1, Message2 m2) {
        return m1.senderId.equals(m2.senderId)
                && m1.deviceName.equals(m2.deviceName);
    }

    /**
     * Builds the encoded probe reply, which carries the sender id -1.
     */
    public static byte[] buildProbe() {
        // The name, port and timestamp fields are empty, so parse leaves those fields as they
        // were.
        String probe = "SayHello2022,-1,,,";

        byte[] content = probe.getBytes();
        // The bytes are passed to Abc.getData9 in place; parseBytes applies the same call to
        // received bytes before reading them as text.
        Abc.getData9(content, content.length);

        return content;
    }

    public static boolean isLaterThan(Message2 m1, Message2 m2) {
        Debug.d(tagProbe, m1.timestamp + " " + m2.timestamp);

        // Equal timestamps count as not later, so only a strictly greater m1.timestamp returns
        // true.
        if(m1.timestamp <= m2.timestamp) {
            Debug.i(tagProbe, "me before");
            return false;
        }

        Debug.i(tagProbe, "other before");
        return true;
    }

    /**
     * SayHello2022,{senderId},{deviceName},{port},{timestamp}
     * @param msg the decoded message text
     * @return true if the message was parsed
     */
    public boolean parse(String msg) {
        Debug.d(tagProbe, "receive:" + msg);

        if(!msg.startsWith("SayHello2022")) {
            return false;
        }

        // A limit of -1 keeps trailing empty fields, so "SayHello2022,-1,,," splits into exactly
        // five parts.
        String[] vals = msg.split(",", -1);
        if (vals.length != 5) {
            return false;
        }

        senderId = vals[1];
        deviceName = vals[2];

        String port = vals[3];
        // A digit string too long for an int still passes isDigitsOnly, and then parseInt throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
            servicePort = Integer.parseInt(port);
        }

        String time = vals[4];
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            timestamp = Long.parseLong(time);
        }

        return true;
    }

    public boolean isResponse() {
        // Any other sender id, including a null one, which throws here, is treated as a request.
        if (senderId.equals("-1")) {
            // probe response, NOT sending request
            return true;
        }

        return false;
    }

    public boolean parseBytes(byte[] bytes, int size) {
        // Only the first size bytes are transformed and decoded, using the platform default
        // charset.
        Abc.getData9(bytes, size);
        return parse(new String(bytes, 0, size));
    }

    public byte[] toBytes() {
        // A device name that contains a comma adds fields, and parse then rejects the message
        // because it no longer has exactly five.
        String probe = "SayHello2022," + senderId
                + "," + deviceName
                + "," + servicePort
                + "," + timestamp;
        byte[] content = probe.getBytes();
        Abc.getData9(content, content.length);

        Debug.d(tagProbe, "send:" + new String(content));

        return content;
    }
}
