package c.m.m.yuanfen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.model.RuntimeData;

import java.util.HashMap;
import java.util.Map;

import app.group.module.GroupRankingActivity;
import c.m.m.wholookme.WhoLookMeActivity;
import com.bravatro.kiwi.home.OnlineMatchActivity;
import com.module.auth.usertransition.AuthUserPagerActivity;
import com.bravatro.kiwi.home.SignInActivity;
import com.bravatro.kiwi.home.TodayFateActivity;
import com.module.lantaren.RoomRankListActivity;
import com.module.usertransition.UserPagerActivity;

/**
 * The app:// links of the screens the home tab leads to. The screen gets the link as its
 * intent's data (its query: the ranking's group id).
 */
public final class HomePages {
    private static final Map<String, Class<? extends Activity>> PAGES = new HashMap<>();

    static {
        PAGES.put("app://users/pager", AuthUserPagerActivity.class);
        PAGES.put("app://users/video_pager", UserPagerActivity.class);
        PAGES.put("app://users/visitors", WhoLookMeActivity.class);
        PAGES.put("app://groups/ranking", GroupRankingActivity.class);
        PAGES.put("app://voice_rooms/ranking", RoomRankListActivity.class);
        PAGES.put("app://users/online_match", OnlineMatchActivity.class);
        PAGES.put("app://users/sign_in", SignInActivity.class);
        PAGES.put("app://users/today_fate", TodayFateActivity.class);
    }

    private HomePages() {
    }

    /**
     * Opens the screen of the link; false when the link is not one of these screens.
     */
    public static boolean open(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        Class<? extends Activity> page = PAGES.get(query < 0 ? url : url.substring(0, query));
        if (page == null) {
            return false;
        }
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        Context context = current != null ? current : RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, page).setData(Uri.parse(url));
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
