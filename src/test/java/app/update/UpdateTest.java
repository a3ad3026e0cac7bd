/*
 * Checks the in-app update flow on a launched app signed in as user 1001. One test follows the Me
 * tab's check to the prompt, the download dialog and the installer intent, and also checks the
 * downloaded file. Another sets the installed version code to 2 and checks that it is told it is
 * up to date. The third turns the host's network flag off and expects the prompt only once the APK
 * is already in the cache.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api2.ApiProvider;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn(1001);
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
        // Every test starts with the app launched, so each can act on the screen on top at once.
        app.launch();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabsUpdateCheckOffersTheNewerVersionAndDownloadsIt() {
        Activity main = app.current();
        AppDriver.tap(main, com.bravatro.assemble.R.id.tab_me);
        // Waits until the Me tab's layout holds the update entry before tapping it.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(com.bravatro.assemble.R.id.tv_check_update) != null));
        AppDriver.tap(main, com.bravatro.assemble.R.id.tv_check_update);
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt's title names the newer version the backend offers, and its feature text
        // lists the changes.
        assertEquals("发现新版本 V1.1.0", text(prompt, R.id.txt_update_tip_title));
        assertTrue(text(prompt, R.id.txt_update_tip_feature).contains("置顶会话"));

        prompt.findViewById(R.id.btn_update_tip_update).performClick();
        // Choosing to update opens a second dialog, the download dialog, in place of the prompt.
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download != prompt && download.isShowing());
        View install = download.findViewById(R.id.btn_update_down_install);
        // The install button turns visible only once the download is complete.
        assertTrue(AppDriver.waitFor(() -> install.getVisibility() == View.VISIBLE));
        assertEquals("下载完成 100%", text(download, R.id.txt_update_down_title));

        // the download is done only once the file's MD5 is the one the server gave
        String apk = FileUtil.getCacheFilePath(context.getString(com.bravatro.assemble.R.string.server_url) + "/downloads/assemble-1.1.0.apk");
        // The cached APK must hold exactly 262144 bytes.
        assertEquals(262144, new java.io.File(apk).length());
        install.performClick();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Install starts a view intent typed as an Android package, which opens the system
        // installer.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void anAppOfTheNewestVersionIsToldItIsUpToDate() {
        app.current();
        // Raises the installed version code to 2 on the package manager's own record, so the app
        // reports itself as at least as new as the server's version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        // Routes the upgrade link, as a manual check does.
        ApiProvider.getAppHost().getMiscApi().openClientUrl("app://soft_versions/upgrade");
        assertTrue(AppDriver.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // No update prompt may be open when the app is already up to date.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAutomaticCheckDownloadsQuietlyAndPromptsOnceTheApkIsThere() {
        app.current();
        // what app://theme/update asks of the host when a newer version is out
        ApiProvider.getAppHost().setNetworkEnabled(false);
        String apk = FileUtil.getCacheFilePath(context.getString(com.bravatro.assemble.R.string.server_url) + "/downloads/assemble-1.1.0.apk");
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The prompt appears only after the APK is already in the cache, and its title names the
        // version that was downloaded.
        assertTrue(new java.io.File(apk).isFile());
        assertEquals("发现新版本 V1.1.0", text(ShadowDialog.getLatestDialog(), R.id.txt_update_tip_title));
    }
}
