/*
 * Static helpers that take a red packet dialog callback with either a result status and message or
 * a packet; neither does anything.
 */
package app.redpacket;

import com.app.model.protocol.bean.RedPacket;
import com.bravatro.kiwi.dialog.RedPacketDialog;

public final class RedPacketDialogActions {

    public static void showResult(RedPacketDialog.Callback binding, int status, String message, String packetId) {}

    public static void showPacket(RedPacketDialog.Callback binding, RedPacket packet) {}

}
