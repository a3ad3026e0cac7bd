/*
 * Offers a mode-binding entry point that takes an action listener and a room mode.
 */
package lantaren.adapter;

import com.app.model.protocol.bean.RoomMode;
import com.module.lantaren.adapter.LantaRenModeAdapter;

public final class RoomModeHelper {

    /**
     * Has no effect.
     */
    public static void bindMode(LantaRenModeAdapter.ModeActionListener actionListener, RoomMode bean) {
    }
}
