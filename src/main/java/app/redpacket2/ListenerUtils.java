/*
 * Static register and unregister hooks that take a RedPacketRainView rain listener.
 */
package app.redpacket2;

public final class ListenerUtils {
	public static void register(RedPacketRainView.RainListener listener) {
	}

	public static void unregister(RedPacketRainView.RainListener listener) {
	}
}
