package lantaren;

import com.app.model.protocol.bean.User;

import app.api2.AppServices;
import app.core.listener.BaseView;

/**
 * The voice room presenter as a room screen uses it: its screen for toasts and room refreshes,
 * and the screen's pause and resume.
 */
public abstract class LantaRenPresenter extends app.voice.room.LantaRenPresenter {

    /** Where the presenter reports beyond its view's callbacks. */
    public interface RoomScreen {
        void showToast(String text);

        /** The room with this id changed (closed, left): show it again. */
        void refreshByRoomId(String roomId);
    }

    // Without a screen, toasts go through the app and there is nothing to refresh.
    private final RoomScreen noScreen = new RoomScreen() {
        @Override
        public void showToast(String text) {
            AppServices.getSessionHolder().showToast(text);
        }

        @Override
        public void refreshByRoomId(String roomId) {
        }
    };

    public RoomScreen getRoomView() {
        BaseView view = getView();
        return view instanceof RoomScreen ? (RoomScreen) view : noScreen;
    }

    public boolean isSameUser(int userId) {
        User user = getCurrentUser();
        return user != null && user.getId() == userId;
    }

    // the end of the auction the user last joined, so a restarted count-down is not restarted again
    private long joinTime;

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
