/*
 * Drives the app's start through AppDriver: launching, accepting the privacy dialog, then either
 * landing on the login screen or logging in by phone. phoneLogin enters a fixed mobile number and
 * waits until the backend holds an SMS code for it and the send button has turned disabled. It
 * then types that code or a given one. The tests check that the main screen is reached and kept on
 * the next launch, and that a wrong code leaves the phone screen open with the server's reason in
 * a toast.
 */
package com.bravatro.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.bravatro.assemble.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String MOBILE = "13912345678";
    private AppDriver app;

    @Before
    public void setUp() {
        // A fresh driver per test keeps app state apart between tests; tearDown stops it.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity startAndAgree() {
        app.launch();
        // The privacy dialog is expected to be the latest dialog at launch; idle() lets the screen
        // change caused by accepting it run before current() is read.
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        return app.current();
    }

    private Activity phoneLogin(String code) {
        Activity login = startAndAgree();
        AppDriver.tap(login, R.id.tv_phone_login);
        Activity phone = app.current();
        AppDriver.type(phone, R.id.et_phone, MOBILE);
        AppDriver.tap(phone, R.id.tv_send_code);
        // Both conditions must hold, so the code request has finished and the countdown has begun
        // before any code is typed.
        assertTrue(AppDriver.waitFor(() -> app.backend.smsCode(MOBILE) != null && !phone.findViewById(R.id.tv_send_code).isEnabled()));
        // A null code means the one the backend actually issued; any other string, such as
        // "00000", is typed as is.
        AppDriver.type(phone, R.id.et_code, code == null ? app.backend.smsCode(MOBILE) : code);
        AppDriver.tap(phone, R.id.tv_login);
        return phone;
    }

    @Test
    public void withNoUserTheStartLandsOnLogin() {
        Activity login = startAndAgree();
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppDriver.texts(login.getWindow().getDecorView()).contains(login.getString(R.string.phone_login)));
    }

    @Test
    public void phoneLoginWithTheCodeReachesTheMainScreenAndIsKept() {
        Activity phone = phoneLogin(null);
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof MainActivity));
        assertTrue(phone.isFinishing());
        Activity main = app.current();
        TextView tab = main.findViewById(R.id.tab_home);
        assertTrue(tab.isSelected());

        // the next start goes straight to the main screen
        Activity again = app.launch();
        // With the login kept, the activity launch() returns finishes itself and a new
        // MainActivity instance becomes current.
        assertTrue(again.isFinishing());
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.current() != main);
    }

    @Test
    public void aRefusedLoginShowsTheServersReasonAndStays() {
        Activity phone = phoneLogin("00000");
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof PhoneLoginActivity);
        assertTrue(!phone.isFinishing());
    }
}
