package rooms;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.module.lantaren.LantaRenActivity;
import com.module.lantaren.LantaRenWidget;
import com.module.lantaren.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api2.AppServices;
import backend.RoomsBackdoor;
import start.AppDriver;

/**
 * The way into a family's room from the main screen, what other users do at the backend, and
 * taps on list rows, for the tests.
 */
final class Rooms {
    private Rooms() {
    }

    /** The family's room, opened as userId; the screens opened before close first. */
    static LantaRenWidget enter(AppDriver app, int userId, int familyId) {
        closeScreens(app);
        app.signIn(userId);
        app.launch();
        return open(app, familyId);
    }

    /** The family's room, opened as userId from the main screen, once its push channel is open. */
    static LantaRenWidget enterFromMainScreen(AppDriver app, int userId, int familyId) {
        closeScreens(app);
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
        app.signIn(userId);
        app.launch();
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof MainActivity && RoomsBackdoor.online(app.backend, userId)));
        return open(app, familyId);
    }

    private static LantaRenWidget open(AppDriver app, int familyId) {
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

    /** What another user does from their own phone: a form posted to the backend's path. */
    static JSONObject post(AppDriver app, int userId, String path, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + app.backend.getPort() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("sid", app.backend.state().openSession(userId));
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Taps the view of the tree that shows text. */
    static void tapText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                tapText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
        AppDriver.idle();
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
