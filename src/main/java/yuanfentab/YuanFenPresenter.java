package yuanfentab;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenusP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.Televisions;
import com.app.util.SPManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.api2.ConfigApi;
import app.api2.SessionHolder;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;
import tab.TabView;

/**
 * The home tab: its sub-pages (the server's "home_tabs" menu), its top menu ("home_top": the fast
 * matches and other entries), the app's settings for it (client config) and the fast match that
 * runs ("video" or "audio").
 */
public class YuanFenPresenter extends BasePresenter {
    /** True while the home tab is on screen. */
    public static boolean visibleToUser;

    private final WebPresenter view;
    private final ConfigApi configApi;
    private List<TabMenu> tabMenus;
    private final List<Televisions> tvList = new ArrayList<>();
    private ClientConfigP clientConfig;
    private String speedMode;
    private String throwBallTarget;

    public YuanFenPresenter(WebPresenter view) {
        this.view = view;
        this.configApi = AppServices.getThemeApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /** The links of the tab's entries and guides. */
    public SessionHolder getLinkHandler() {
        return getRouter();
    }

    /**
     * The sub-pages kept from the last start show at once; the server's come with loadTabs.
     */
    public void initData() {
        List<TabMenu> saved = ApiProvider.getInstance().getSavedTabs("yuanfen");
        if (saved != null && !saved.isEmpty()) {
            UserListP p = new UserListP();
            p.setTabs(saved);
            view.onUserListLoaded(p);
        }
        requestHomeData();
    }

    public void loadTabs() {
        configApi.getAppMenus("home_tabs", new RequestDataCallback<AppMenusP>(this) {
            @Override
            public void dataCallback(AppMenusP result) {
                if (result != null && result.isSuccess() && result.getApp_menus() != null && !result.getApp_menus().isEmpty()) {
                    UserListP p = new UserListP();
                    p.setTabs(result.getApp_menus());
                    view.onUserListLoaded(p);
                } else {
                    view.onUserListLoaded(null);
                }
            }
        });
    }

    /** The top menu. */
    public void refreshData() {
        configApi.getAppMenus("home_top", new RequestDataCallback<AppMenusP>(this) {
            @Override
            public void dataCallback(AppMenusP result) {
                if (checkCallbackData(result, false) && result.isSuccess()) {
                    tabMenus = result.getApp_menus() == null ? new ArrayList<TabMenu>() : result.getApp_menus();
                    view.onTabMenusLoaded(tabMenus);
                }
            }
        });
    }

    /**
     * The app's settings for the tab (background, birthday, ranking link, throw ball); the first
     * that come lead to the birthday guide.
     */
    public void requestHomeData() {
        configApi.getClientConfig(new RequestDataCallback<ClientConfigP>(this) {
            @Override
            public void dataCallback(ClientConfigP result) {
                if (result != null && result.isSuccess()) {
                    boolean first = clientConfig == null;
                    clientConfig = result;
                    if (first) {
                        view.showBirthdayGuide();
                    }
                }
            }
        });
    }

    public ClientConfigP getHomeCache() {
        return clientConfig;
    }

    public ClientConfigP getClientConfig() {
        return clientConfig;
    }

    public List<TabMenu> getTabMenus() {
        return tabMenus;
    }

    public boolean isTopMenuHidden() {
        return tabMenus != null && tabMenus.isEmpty();
    }

    public List<Televisions> getTvList() {
        return tvList;
    }

    public Televisions getTvAt(int position) {
        return position >= 0 && position < tvList.size() ? tvList.get(position) : null;
    }

    public void onMenuClick(TabMenu menu) {
        if (view instanceof TabView) {
            ((TabView) view).onMenuClick(menu);
        }
    }

    private String userKey(String key) {
        return getCurrentUser().getId() + key;
    }

    public boolean isBirthdayGuideShown() {
        return SPManager.getInstance().getBoolean(userKey("birthday_guide"), false);
    }

    public void onBirthdayGuideDismissed() {
        SPManager.getInstance().putBoolean(userKey("birthday_guide"), true);
    }

    /** The profile guide was followed: it stays away on this device. */
    public void clearGuideProfile() {
        SPManager.getInstance().putBoolean(userKey("guide_profile_done"), true);
    }

    /** The tasks page was opened once: the red packet shows still, no longer as a moving guide. */
    public boolean hasRedPacket() {
        return SPManager.getInstance().getLong("last_show_redpacket_guide_time") > 0;
    }

    /**
     * The throw ball's rules to show once before the first throw; the client config carries none,
     * so the throw starts at once.
     */
    public String getThrowBallRules() {
        return null;
    }

    /** A throw ball starts: the entry shows it matches (bus event 20) until a target is set. */
    public void startThrowBall() {
        throwBallTarget = null;
        EventBus.getDefault().post(20);
    }

    /** The throw ball found its target ("" none): the entry shows as idle again (event 21). */
    public void setThrowBallTarget(String target) {
        throwBallTarget = target;
        EventBus.getDefault().post(21);
    }

    public String getThrowBallTarget() {
        return throwBallTarget;
    }

    public String getSpeedMode() {
        return speedMode;
    }

    /**
     * Starts the fast match of the mode; the top menu selects its entry (bus code 8). The server
     * matches the user with one waiting for a call of the mode, whose call comes in with the match to show.
     */
    public void startFastMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        speedMode = mode;
        EventBus.getDefault().post(new CustomBus(8, mode, null));
        AppServices.getVoiceApi().getSpeedDatingByIds(String.valueOf(getCurrentUser().getId()), "", mode, new RequestDataCallback<SpeedDating>(this) {
            @Override
            public void dataCallback(SpeedDating match) {
                if (checkCallbackData(match, true) && !match.isSuccess()) {
                    view.showToast(match.getError_reason());
                }
            }
        });
    }

    /** Stops the match of the mode, if it is the one running. */
    public void stopSpeedMode(String mode) {
        if (TextUtils.equals(mode, speedMode)) {
            speedMode = null;
            EventBus.getDefault().post(new CustomBus(8, "none", null));
        }
    }

    public void exitSpeedMode(String mode) {
        stopSpeedMode(mode);
    }

    /** The user chose to leave the running match for the mode. */
    public void confirmSwitchMode(String mode) {
        stopSpeedMode(speedMode);
        startFastMode(mode);
    }
}
