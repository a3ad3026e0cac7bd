package rooms;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.module.lantaren.LantaRenActivity;
import com.module.lantaren.LantaRenWidget;
import com.module.lantaren.R;

import app.api2.AppServices;
import start.AppDriver;

/** The way into a family's room from the main screen, and taps on list rows, for the tests. */
final class Rooms {
    private Rooms() {
    }

    /** The family's room, opened as userId; the screens opened before close first. */
    static LantaRenWidget enter(AppDriver app, int userId, int familyId) {
        closeScreens(app);
        app.signIn(userId);
        app.launch();
        AppServices.getSessionHolder().openFamilyRoom(familyId);
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof LantaRenActivity));
        LantaRenWidget room = app.current().findViewById(R.id.widget);
        assertTrue(AppDriver.waitFor(() -> room.getRoomPresenter().getLantaRen() != null));
        return room;
    }

    /** Closes the screens the test opened, as Android would, before the backend stops. */
    static void leave(AppDriver app) {
        closeScreens(app);
        app.stop();
    }

    private static void closeScreens(AppDriver app) {
        for (Activity activity = app.current(); activity != null; activity = app.current()) {
            activity.finish();
            if (activity instanceof CoreActivity) {
                ((CoreActivity) activity).onDestroy();
            }
        }
    }

    static void tapRow(RecyclerView list, String text) {
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains(text)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(text)) {
                View target = row.findViewById(R.id.root_container);
                (target != null ? target : row).performClick();
                AppDriver.idle();
                return;
            }
        }
    }
}
