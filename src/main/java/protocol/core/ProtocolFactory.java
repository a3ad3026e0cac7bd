/*
 * Both factory methods return a new JsonProtocol on every call.
 */
package protocol.core;

public class ProtocolFactory {
    public static Protocol createProtocol(){
        return newProtocol();
    }

    public static Protocol newProtocol(){
        return new JsonProtocol();
    }
}
