package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bravatro.assemble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the backend stand-in, launches the app from its
 * launcher activity, agrees to the privacy policy, and prints each screen it reaches with the
 * texts it shows. With -Dstart.phone=NUMBER it goes on to log in with that number and the code
 * the backend sent. The last screen is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("Dialog: " + AppDriver.texts(privacy.getWindow().getDecorView()));
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idle();
        }
        Activity screen = show(app.current());
        String phone = System.getProperty("start.phone");
        if (phone != null && !phone.isEmpty()) {
            AppDriver.tap(screen, R.id.tv_phone_login);
            screen = show(app.current());
            AppDriver.type(screen, R.id.et_phone, phone);
            AppDriver.tap(screen, R.id.tv_send_code);
            AppDriver.waitFor(() -> app.backend.smsCode(phone) != null);
            AppDriver.type(screen, R.id.et_code, app.backend.smsCode(phone));
            AppDriver.tap(screen, R.id.tv_login);
            Activity before = screen;
            AppDriver.waitFor(() -> app.current() != before);
            screen = show(app.current());
        }
        screenshot(screen, "target/start-screen.png");
        app.stop();
    }

    private static Activity show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Shows:  " + AppDriver.texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
