package app.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

import java.util.HashMap;
import java.util.Map;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.goddess.setting.GoddessSettingActivity;
import app.medal.MedalsActivity;
import app.milara.RealNameActivity;
import app.mobile.BindMobileActivity;
import app.realperson.RealPersonActivity;
import app.report.ReportActivity;
import app.user.setting.PrivacySettingActivity;
import c.m.m.general.GeneralSettingActivity;
import c.m.m.module.teenagers.status.TeenagersStatusActivity;
import c.m.videogoddess.VideoGoddessActivity;
import elmelio.raeua.jcsmx.PerfectInformationActivity;
import peltelor.DeleteAccountActivity;
import peltelor.wall.GiftWallActivity;

/**
 * The app:// links of the user's own pages and of other users' pages. A link with user_id opens
 * its page for that user (a UserForm). app://users/cancel, from the account-deletion page,
 * deletes the account with its reason and starts the app over, at login.
 */
public final class ProfilePages {
    /**
     * Keys are links without their query; the profile and detail keys open the same activity.
     */
    private static final Map<String, Class<? extends Activity>> PAGES = new HashMap<>();

    static {
        PAGES.put("app://users/profile", UserDetailActivity.class);
        PAGES.put("app://users/detail", UserDetailActivity.class);
        PAGES.put("app://users/edit_profile", PerfectInformationActivity.class);
        PAGES.put("app://users/general_setting", GeneralSettingActivity.class);
        PAGES.put("app://users/fee_setting", c.m.m.feesetting.FeeSettingActivity.class);
        PAGES.put("app://users/privacy_setting", PrivacySettingActivity.class);
        PAGES.put("app://users/teenagers", TeenagersStatusActivity.class);
        PAGES.put("app://users/bind_mobile", BindMobileActivity.class);
        PAGES.put("app://users/real_name", RealNameActivity.class);
        PAGES.put("app://users/real_person", RealPersonActivity.class);
        PAGES.put("app://users/delete_account", DeleteAccountActivity.class);
        PAGES.put("app://users/report", ReportActivity.class);
        PAGES.put("app://users/gift_wall", GiftWallActivity.class);
        PAGES.put("app://users/medals", MedalsActivity.class);
        PAGES.put("app://users/video_goddess", VideoGoddessActivity.class);
        PAGES.put("app://users/goddess_setting", GoddessSettingActivity.class);
        PAGES.put("app://users/call_records", com.draviria.callrecord.CallRecordActivity.class);
        PAGES.put("app://users/cover_video", app.dynamic.CoverVideoActivity.class);
    }

    private ProfilePages() {
    }

    /**
     * Opens the page of the link; false when the link is not one of these pages.
     */
    public static boolean open(String url) {
        if (url == null) {
            return false;
        }
        // Checked before the table and by prefix, so this link may carry its reason in a query.
        if (url.startsWith("app://users/cancel")) {
            // A link without a reason parameter passes null.
            deleteAccount(Uri.parse(url).getQueryParameter("reason"));
            return true;
        }
        int query = url.indexOf('?');
        Class<? extends Activity> page = PAGES.get(query < 0 ? url : url.substring(0, query));
        // An unknown link opens nothing and returns false.
        if (page == null) {
            return false;
        }
        Form form = null;
        String userId = Uri.parse(url).getQueryParameter("user_id");
        // Only 1 to 10 digits count, so user_id=42 gives a UserForm for user 42. Any other user_id
        // is ignored, and the page opens without a form.
        if (userId != null && userId.matches("\\d{1,10}")) {
            UserForm userForm = new UserForm();
            userForm.setUserid(Integer.parseInt(userId));
            form = userForm;
        }
        // a page already open comes back to the top, afresh
        int flags = page == TeenagersStatusActivity.class ? Intent.FLAG_ACTIVITY_CLEAR_TOP : -1;
        ApiProvider.getAppHost().openPageWithFlag(page, form, false, flags);
        return true;
    }

    private static void deleteAccount(String reason) {
        AppServices.getShopApi().deleteAccount(reason, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                // Success resets the app state, a failed answer shows its reason, and no answer
                // shows nothing.
                if (result != null && result.isSuccess()) {
                    ApiProvider.getRouter().resetAppState();
                } else if (result != null) {
                    ApiProvider.getRouter().showToast(result.getError_reason());
                }
            }
        });
    }
}
