/*
 * Drives the home matching tab: it binds its views, fills a ViewPager with child list fragments
 * built from server tab menus (or a two-tab fallback), and reacts to presenter callbacks for top
 * menus, news items, tip popups and speed-match mode. yuanfenPresenter is the shared hub, and
 * nearly every method reads the current user, client config or speed mode from it. onCreateContent
 * dereferences it, so getPresenter must already have created it. The order is: onCreateContent
 * binds views and registers with EventBus, addViewAction wires listeners, onAfterCreate sets up
 * the news ticker, and onFirstLoad asks the presenter for data, whose results return through
 * onTabMenusLoaded, onUserListLoaded and onNewsShown. Pull-to-refresh is passed to the fragment
 * under the current tab, and per-item CountDownTimers stored as view tags drive the news ticker
 * until onItemHidden or onDestroy cancels them.
 */
package c.m.m.yuanfen;

import app.presenter.ImageLoader;
import app.presenter.Presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.recycler.BaseViewHolder;
import app.recycler.TabMenuPagerAdapter;
import app.api2.ApiProvider;
import app.api2.AppServices;
import callback.ConfirmCallback;
import app.executor.ExecutorFacade;
import guide.LayoutInfo;
import helper.ChatUiHelper;
import helper.GuideHelper;
import app.ui.DebouncedClickListener;
import news.NewsAdapter;
import slider.SliderView;
import tab.TabView;
import app.videocall.VideoCallManager;

import c.m.m.yuanfen.tvnews.TvScrollViewCMM;
import c.m.m.yuanfen.userfilter.FiltrateConditionDialog;
import c.m.nearby.CMMNearbyFragment;
import c.m.recommend.CMMRecommendFragment;

import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.dialog.ConfirmDialog;
import com.app.model.CustomerCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.GuideProfileInfo;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.NewbieTaskGuide;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.TipPopup;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SpaceItemDecorationK;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.dorderix.view.SpanTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.BirthdayDialog;
import com.bravatro.kiwi.dialog.FastDialogLimitDialog;
import com.youth.banner.Banner;

import f.u.c.k.videodating.VideoDatingFragment;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import m.o.l.i.a.o.night.CMMNightFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import yuanfentab.FiltrateDialogListener;
import yuanfentab.TopMenuAdapter;
import yuanfentab.WebPresenter;
import yuanfentab.YuanFenPresenter;

/**
 * 缘分首页 Tab：顶部菜单、语音/视频速配、新闻滚动框、热门/附近等子页、刷新，
 * 以及生日引导、新人任务引导、资料完善引导等。
 */
public class YuanFenTabFragmentCMM extends BaseFragment implements WebPresenter, TabView {

    public Banner banner;
    public RelativeLayout slidingTabContainer;
    public SlidingTabLayout tabLayout;
    public ImageView rankDiamondIcon;
    public ViewPager viewPager;
    public SVGAImageView redPacketView;
    public ImageView cakeIcon;

    public TabMenuPagerAdapter pagerAdapter;
    public YuanFenPresenter yuanfenPresenter;
    public TvScrollViewCMM tvNewsView;
    public TvScrollViewCMM.SmoothScrollLayoutManager newsLayoutManager;
    public NewsAdapter rpTvAdapter;
    public AnsenRelativeLayout newsContainer;
    public ImageLoader imageLoader;

    public CMMRecommendFragment recommendFragment;
    public CMMNearbyFragment nearbyFragment;

    public List<TabMenu> tabMenus;
    public boolean nightMode = false;

    public RecyclerView topMenuList;
    public TopMenuAdapter topMenuAdapter;

    public ImageView topBgImage;
    public ConstraintLayout guideLinesLayout;
    public SpanTextView guideText;
    public TextView guideButton;
    public AppBarLayout appBarLayout;
    /**
     * Last vertical offset seen in the intermediate collapse state; starting at -1 lets the first
     * scroll offset pass the change check, and repeated offsets are skipped so the guide strip is
     * not re-laid out for nothing.
     */
    public int lastOffset = -1;
    public TextView taskText;
    public ImageView throwBallView;
    /**
     * Guide object read from the current user in showTaskGuide; the click listener reads its
     * client url, so it is reset to null whenever the entry is hidden.
     */
    public NewbieTaskGuide newbieTaskGuide;
    /**
     * Looked up lazily in showTaskGuide and set back to null when there is no guide, so customBus
     * and onTaskGuideDismissed may receive null here.
     */
    public View taskGuideCmmView;
    public View backgroundView;

    public ImageView iv_night_bg;

    /** 速配引导动画 SVGA */
    public SVGAImageView iv_guide_speed;

    /** 刷新结束后是否还需再触发一次 */
    public boolean pendingRefresh = true;
    /** 新闻滚动框是否首次显示 */
    public boolean newsFirstShow = true;

    {
        // 轮播点击：广告优先处理，否则按链接跳转（该监听创建后未被挂载）
        new SliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(SliderView slider) {
                String url = slider.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (adSliderClick(slider)) {
                        return;
                    }
                    yuanfenPresenter.getRouter().getNavigator().openUrl(url);
                }
            }
        };
    }

    @Override
    public int getCurrentFragmentIndex() {
        // Before the tab strip is bound, the first tab index is reported.
        if (tabLayout != null) {
            return tabLayout.getCurrentTab();
        }
        return 0;
    }

    @Override
    public void onTabMenusLoaded(List<TabMenu> tabMenus) {
        // The menu list argument is not used; setupTopMenu reads the menus from the presenter
        // instead.
        setupTopMenu();
    }

    @Override
    public Presenter getPresenter() {
        // Creates the presenter once and reuses it, but every call replaces imageLoader, which
        // setupTopMenu later uses for the top background image.
        if (yuanfenPresenter == null) {
            yuanfenPresenter = new YuanFenPresenter(this);
        }
        imageLoader = new ImageLoader(-1);
        return yuanfenPresenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the super call so the base class works on an inflated content
        // view; findViewById below depends on it.
        setContentView(R.layout.fragment_yuanfen_tab_cmm);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        // Registration is paired with the unregister call in onDestroy; both onEventMainThread
        // overloads only receive events between the two.
        EventBus.getDefault().register(this);
        banner = (Banner) findViewById(R.id.banner);
        slidingTabContainer = (RelativeLayout) findViewById(R.id.rl_sliding_tab);
        rankDiamondIcon = (ImageView) findViewById(R.id.iv_rank_diamond);
        redPacketView = (SVGAImageView) findViewById(R.id.svga_redpacket_guide);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        // smartRefreshLayout is a field inherited from the base fragment; addViewAction and the
        // refresh callbacks use it after this assignment.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        throwBallView = (ImageView) findViewById(R.id.iv_enter_throw_ball);
        taskText = (TextView) findViewById(R.id.tv_task_money);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeping two pages on each side alive stops the child lists from being rebuilt and
        // reloaded on every tab swipe.
        viewPager.setOffscreenPageLimit(2);
        iv_night_bg = (ImageView) findViewById(R.id.night_chat_bg);
        setNeedStatistical(false);
        tvNewsView = (TvScrollViewCMM) findViewById(R.id.tv_news_view);
        backgroundView = findViewById(R.id.view_bg);
        newsContainer = (AnsenRelativeLayout) findViewById(R.id.rl_tv_news_container);
        guideLinesLayout = (ConstraintLayout) findViewById(R.id.cl_guide_lines);
        guideText = (SpanTextView) findViewById(R.id.tv_profile_title);
        guideButton = (TextView) findViewById(R.id.tv_perfect);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        topBgImage = (ImageView) findViewById(R.id.iv_top_bg);
        topMenuList = (RecyclerView) findViewById(R.id.recyclerview_top_menu);
        cakeIcon = (ImageView) findViewById(R.id.iv_cake);
        iv_guide_speed = (SVGAImageView) findViewById(R.id.iv_guide_speed);
        // The birthday guide is anchored to cakeIcon, so it can only start after that view is
        // bound just above.
        showBirthdayGuide();
        setVisibility(R.id.iv_filtrate,yuanfenPresenter.getCurrentUser().isMan());
    }

    /**
     * 显示生日图标；若尚未展示过生日引导，则延迟 500ms 弹出指向生日图标的引导气泡
     * （R.layout.guide_birthday，R.id.iv_point 为指示点）。
     */
    public final void showBirthdayGuide() {
        // Without a client config, or when the birthday flag is off, the cake icon keeps its
        // layout visibility and no guide is shown.
        com.app.model.protocol.ClientConfigP config = yuanfenPresenter.getClientConfig();
        if (config == null || !config.isIs_birthday()) {
            return;
        }
        setVisibility(cakeIcon, View.VISIBLE);

        // The presenter tracks whether the guide was already shown; only the first qualifying call
        // after that flag clears schedules the bubble.
        if (yuanfenPresenter.isBirthdayGuideShown()) {
            return;
        }

        GuideHelper.showDelayed(cakeIcon, new Runnable() {
            public void run() {
                // The delayed runnable can run after the fragment has left its activity, so it
                // bails out then instead of building a guide with no host.
                if (getCurrentActivity() == null) return;
                GuideBuilder b = new GuideBuilder(getCurrentActivity());
                b.addPage(cakeIcon, new LayoutInfo(
                        R.layout.guide_birthday, R.id.iv_point));
                b.setShape(HighlightShape.NOLIGHT)
                 .setOnDismissListener(new GuideView.OnDismissListener() {
                     // On dismiss the presenter records the guide as handled, and the integer 55
                     // is posted on EventBus for other subscribers.
                     public void dismiss() {
                         yuanfenPresenter.onBirthdayGuideDismissed();
                         EventBus.getDefault().post(55);
                     }
                 })
                 .enableAutoNext();
                b.showAfterLayout();
            }
        }, 500);
    }

    /**
     * 显示新人任务引导入口。
     * 条件：user.newbie_task_guide != null，否则隐藏。
     * 点击跳转 guide.client_url，入口左右摆动。
     */
    public void showTaskGuide() {
        // Reads the guide fresh from the current user on each call, so clearing it on the user in
        // onTaskGuideDismissed hides the entry the next time this runs.
        newbieTaskGuide = yuanfenPresenter.getCurrentUser().getNewbie_task_guide();
        if (newbieTaskGuide == null) {
            setVisibility(taskGuideCmmView, View.GONE);
            taskGuideCmmView = null;
            newbieTaskGuide = null;
            return;
        }
        taskGuideCmmView = findViewById(R.id.cl_task_guide);
        setVisibility(taskGuideCmmView, View.VISIBLE);
        setViewClickListener(taskGuideCmmView, clickListener);
        // The amount text is highlighted around "元" by ChatUiHelper before the entry starts
        // shaking.
        taskText.setText(ChatUiHelper.highlightText(
                newbieTaskGuide.getAmount_text(), "元", "#F7FF4F", "#ffffff", 17, 10));
        shakeView(taskGuideCmmView);
    }

    /** 抖动：RotateAnimation 左右 ±10° 来回摆动 */
    public final void shakeView(View view) {
        if (view == null) return;
        // Rotation pivots on the view centre. With 200 ms per swing, REVERSE mode and 10 repeats,
        // the view swings 11 times, about 2200 ms in all, then returns to rest.
        android.view.animation.Animation shake =
                new android.view.animation.RotateAnimation(
                        -10, 10,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setDuration(200);
        shake.setRepeatMode(android.view.animation.Animation.REVERSE);
        shake.setRepeatCount(10);
        view.startAnimation(shake);
    }

    @Override
    public void addViewAction() {
        smartRefreshLayout.setOnRefreshListener(this);
        setViewClickListener(R.id.svga_redpacket_guide, clickListener);
        setViewClickListener(R.id.iv_enter_throw_ball, clickListener);
        setViewClickListener(R.id.iv_cake, clickListener);
        setViewClickListener(R.id.iv_filtrate, clickListener);

        // The anonymous WebWidgetView adapts AppBarLayout offsets into three states. Expanded
        // hides the background and collapses the guide strip to 0 dp. Collapsed shows the
        // background and gives the strip 33 dp. Any other offset scales the strip between the two.
        appBarLayout.addOnOffsetChangedListener(new WebWidgetView() {
            public ViewGroup.LayoutParams lp;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if(backgroundView == null) return;
                if (state == WebWidgetView.State.EXPANDED) {
                    backgroundView.setAlpha(0f);
                    if (guideLinesLayout != null) {
                        // lp is kept as a field of the listener and reused for each state change
                        // rather than allocated again.
                        lp = guideLinesLayout.getLayoutParams();
                        lp.height = DisplayHelper.dp2px(0);
                        guideLinesLayout.setLayoutParams(lp);
                    }
                } else if (state == WebWidgetView.State.COLLAPSED) {
                    backgroundView.setAlpha(1f);
                    if (guideLinesLayout != null) {
                        lp = guideLinesLayout.getLayoutParams();
                        lp.height = DisplayHelper.dp2px(33);
                        guideLinesLayout.setLayoutParams(lp);
                    }
                } else {
                    if (lastOffset != verticalOffset) {
                        lastOffset = verticalOffset;
                        backgroundView.setAlpha(0f);
                        if (guideLinesLayout != null) {
                            lp = guideLinesLayout.getLayoutParams();
                            int total = appBarLayout.getTotalScrollRange();
                            // Height grows in proportion to how far the bar has scrolled, in whole
                            // dp. For example, an offset of -150 with a total range of 300 gives
                            // 150 * 33 / 300 = 16 after integer division, which is then converted
                            // with dp2px(16).
                            lp.height = DisplayHelper.dp2px(Math.abs(verticalOffset) * 33 / total);
                            guideLinesLayout.setLayoutParams(lp);
                        }
                    }
                }
            }
        });
    }

    public void stopRefreshing() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void finishRefreshing(String action, String text) {
        stopRefreshing();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // The top menu row follows the presenter's hidden flag; onResume applies the same flag to
        // the red packet icon.
        if (yuanfenPresenter.isTopMenuHidden()){
            setVisibility(R.id.rl_top_menu, View.GONE);
        }else {
            setVisibility(R.id.rl_top_menu, View.VISIBLE);
        }

        if (yuanfenPresenter.getCurrentUser().isMan()){
            setVisibility(R.id.iv_filtrate, View.VISIBLE);
        }

        // With no item animator, the ticker's programmatic scrolls are not mixed with change
        // animations; the smooth layout manager does the item-to-item motion.
        tvNewsView.setItemAnimator(null);
        newsLayoutManager = new TvScrollViewCMM.SmoothScrollLayoutManager(getContext());
        tvNewsView.setLayoutManager(newsLayoutManager);
        rpTvAdapter = new NewsAdapter(yuanfenPresenter);
        tvNewsView.setNestedScrollingEnabled(false);
        // The scroll callback is attached before the adapter, so the first item shown already
        // starts its countdown.
        tvNewsView.setCallBack(tvScrollCallback);
        tvNewsView.setAdapter(rpTvAdapter);

        setupRankDiamond();
        updateThrowBallIcon();
        if (taskText != null) {
            // Showing the task guide is posted 500 ms later on taskText's queue, after the layout
            // has been attached.
            taskText.postDelayed(new Runnable() {
                public void run() {
                    showTaskGuide();
                }
            }, 500);
        }
        if (yuanfenPresenter.getCurrentUser().isMan()){
            setVisibility(R.id.iv_filtrate, View.VISIBLE);
        }
    }

    public final void setupRankDiamond() {
        com.app.model.protocol.ClientConfigP config = yuanfenPresenter.getClientConfig();
        // The diamond icon stays in its layout state unless a non-empty rank url is configured;
        // the click handler opens that same url.
        if (config != null && !TextUtils.isEmpty(config.getRank_client_url())) {
            setVisibility(rankDiamondIcon, View.VISIBLE);
            rankDiamondIcon.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onDestroy() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        if (tvNewsView != null) {
            // Each visible news item may carry its own CountDownTimer under the counter tag;
            // cancelling them stops ticks after the fragment is gone, since timers would otherwise
            // keep calling back into its views.
            for (int i = 0; i < tvNewsView.getChildCount(); i++) {
                Object timer = tvNewsView.getChildAt(i).getTag(R.id.yuanfen_tv_counter);
                if (timer instanceof CountDownTimer) {
                    ((CountDownTimer) timer).cancel();
                }
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        // Value 6 clears the presenter's throw-ball target and rebuilds the top menu; 20 and 21
        // switch the throw-ball icon between its matching and idle images. Other values are
        // ignored.
        if (event == 6) {
            yuanfenPresenter.setThrowBallTarget(null);
            refreshTopMenu();
        } else if (event == 20) {
            throwBallView.setImageResource(R.mipmap.icon_throw_ball_matching_cmm);
        } else if (event == 21) {
            throwBallView.setImageResource(R.mipmap.icon_throw_ball_cmm);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        if (isVisible) {
            // Each time the tab becomes visible, the task and profile guides are re-evaluated from
            // current user data, because other screens may have changed it.
            showTaskGuide();
            updateProfileGuide();
            // visibleToUser is static on the presenter, so it holds one value shared by all
            // presenter instances rather than a value per fragment.
            YuanFenPresenter.visibleToUser = true;
            // Home data is requested only while the presenter has no cached copy; onResume applies
            // the same check.
            if (yuanfenPresenter.getHomeCache() == null) {
                yuanfenPresenter.requestHomeData();
            }
            if (pagerAdapter != null) {
                // Visibility is passed on only to children that are BaseFragments and currently
                // added, so pages not yet attached are skipped.
                for (Fragment fragment : pagerAdapter.getFragments()) {
                    if (fragment instanceof BaseFragment && fragment.isAdded()) {
                        ((BaseFragment) fragment).onFragmentVisibleChange(isVisible);
                    }
                }
            }
        } else {
            // Leaving the tab stops and hides the speed guide animation, the same steps as
            // stopSpeedGuide.
            if (iv_guide_speed.getVisibility() == View.VISIBLE) {
                iv_guide_speed.stopAnimation();
                iv_guide_speed.clearAnimation();
                iv_guide_speed.setVisibility(View.GONE);
            }
            YuanFenPresenter.visibleToUser = false;
            MLog.i("morgan","onFragmentVisibleChange " +isVisible);
        }
    }

    @Override
    public void onFirstLoad() {
        className = "YuanFenTabFragment";
        // The presenter is initialised before tabs are loaded and data refreshed; tab results come
        // back through onTabMenusLoaded and onUserListLoaded.
        yuanfenPresenter.initData();
        yuanfenPresenter.loadTabs();
        yuanfenPresenter.refreshData();
    }

    public void reloadProfileGuide() {
        updateProfileGuide();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the top menu is hidden, the red packet entry is hidden too; otherwise its icon is
        // re-picked on each resume, because the presenter's red-packet state may have changed.
        if (yuanfenPresenter.isTopMenuHidden()){
            setVisibility(R.id.svga_redpacket_guide, View.GONE);
        }else {
            setVisibility(R.id.svga_redpacket_guide,View.VISIBLE);
            updateRedPacketIcon();
        }

        if (yuanfenPresenter.getHomeCache() == null) {
            yuanfenPresenter.requestHomeData();
        }

        updateProfileGuide();
    }

    public final void updateProfileGuide() {
        // The cake icon is shown only when a client config exists and its birthday flag is set; a
        // missing config hides it.
        setVisibility(R.id.iv_cake, yuanfenPresenter.getClientConfig() == null ? false : yuanfenPresenter.getClientConfig().isIs_birthday());
        final GuideProfileInfo info = yuanfenPresenter.getCurrentUser().getGuide_complete_profile_info_v1();
        if (info == null) {
            setVisibility(guideLinesLayout, View.GONE);
            return;
        }
        if (guideLinesLayout == null || guideButton == null || guideText == null) {
            return;
        }

        // In night mode the guide strip is hidden, but its colours and text are still updated, so
        // leaving night mode shows current content.
        setVisibility(guideLinesLayout, !nightMode);

        // The background changes only when both day and night colours are present; the one for the
        // current mode is used, and Color.parseColor throws if that string is not a valid colour.
        if (!TextUtils.isEmpty(info.getBg_color()) && !TextUtils.isEmpty(info.getNight_bg_color())) {
            guideLinesLayout.setBackgroundColor(Color.parseColor(nightMode ? info.getNight_bg_color() : info.getBg_color()));
        }
        if (!TextUtils.isEmpty(info.getTitle()) && !TextUtils.isEmpty(info.getNight_title())) {
            guideText.setHtmlText(nightMode ? info.getNight_title() : info.getTitle());
        }
        if (!TextUtils.isEmpty(info.getButton_content())) {
            guideButton.setText(info.getButton_content());
        }
        if (!TextUtils.isEmpty(info.getClick_url())) {
            guideButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNormalClick(View v) {
                    // Clicking clears the guide on the user and in the presenter before
                    // navigating, so the next updateProfileGuide hides the strip.
                    yuanfenPresenter.getCurrentUser().setGuide_complete_profile_info_v1(null);
                    yuanfenPresenter.clearGuideProfile();
                    yuanfenPresenter.getRouter().getNavigator().openUrl(info.getClick_url());
                }
            });
        }
    }

    public void updateRedPacketIcon() {
        if (redPacketView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = redPacketView.getLayoutParams();
        // Without a red packet, the larger 22x24 dp animated SVGA is played. With one, the
        // animation is released and a smaller 16x18 dp static icon is shown. Both branches update
        // lp, which is applied after the branch.
        if (!yuanfenPresenter.hasRedPacket()) {
            lp.width = DisplayHelper.dp2px(22);
            lp.height = DisplayHelper.dp2px(24);
            redPacketView.setSource("svga_redpacket_guide.svga");
        } else {
            lp.width = DisplayHelper.dp2px(16);
            lp.height = DisplayHelper.dp2px(18);
            redPacketView.release();
            redPacketView.setImageResource(R.mipmap.icon_yuanfen_tab_redpacket_cmm);
        }
        redPacketView.setLayoutParams(lp);
    }

    @Override
    public void reInitFragments(List<TabMenu> tabs) {
        // A missing list, an empty list or a not-yet-created adapter leaves the current pages
        // untouched.
        if (tabs == null || pagerAdapter == null) {
            return;
        }

        if (tabs.size() == 0) {
            return;
        }

        tabMenus = tabs;
        for (TabMenu menu : tabs) {
            if ("recommend".equals(menu.getStyle())) {
                // Any fragment the adapter already holds for the menu is reused, so pages and
                // their state survive a re-init. A new instance is made only when none is found,
                // and only new recommend and nearby instances are stored in the fields that
                // onRefresh uses without menus.
                Fragment fragment = pagerAdapter.findFragment(menu);
                if (fragment == null) {
                    fragment = CMMRecommendFragment.newInstance(menu);
                    recommendFragment = (CMMRecommendFragment) fragment;
                }
                menu.setFragment(fragment);
            } else if ("near".equals(menu.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(menu);
                if (fragment == null) {
                    fragment = CMMNearbyFragment.newInstance(menu);
                    nearbyFragment = (CMMNearbyFragment) fragment;
                }
                menu.setFragment(fragment);
            } else if ("night_chat".equals(menu.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(menu);
                if (fragment == null) {
                    fragment = CMMNightFragment.newInstance(menu);
                }
                menu.setFragment(fragment);
            } else if ("video_dating".equals(menu.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(menu);
                if (fragment == null) {
                    fragment = VideoDatingFragment.newInstance(menu);
                }
                menu.setFragment(fragment);
            }
        }
        // Menus whose style matches none of the four branches reach the adapter without a fragment
        // set here.
        pagerAdapter.setTabs(tabs);
    }

    @Override
    public void onUserListLoaded(UserListP userListP) {
        // A null result builds the fallback tabs once, guarded by menusRequested. A real result
        // saves its tabs under "yuanfen" before building. initTabs returns early once the adapter
        // exists, so only the first call that gets to build does anything.
        if (userListP == null) {
            if (!menusRequested) {
                initTabs(null);
                menusRequested = true;
            }
        } else {
            ApiProvider.getInstance().saveTabs("yuanfen", userListP);
            initTabs(userListP.getTabs());
        }
    }

    /**
     * Set after the first null user list so later null results do not call initTabs(null) again.
     */
    public boolean menusRequested = false;

    public synchronized void initTabs(final List<TabMenu> tabs) {
        // Child fragments need an attached host, so an unattached call re-posts itself every 100
        // ms on the main executor until the fragment is added.
        if (!this.isAdded()) {
            ExecutorFacade.getInstance().getMainExecutor().postDelayed(new Runnable() {
                public void run() {
                    initTabs(tabs);
                }
            }, 100);
            return;
        }
        // Tabs are built once per fragment instance; later calls with new menus do nothing here,
        // and reInitFragments is the path for changing them.
        if (pagerAdapter != null) {
            return;
        }
        pagerAdapter = new TabMenuPagerAdapter(getChildFragmentManager());
        pagerAdapter.bindViews(viewPager, tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // With no server tabs, two fixed pages are used: recommend labelled "热门" and nearby.
        // onRefresh then finds them through the fields instead of tabMenus.
        if (tabs != null && tabs.size() > 0) {
            reInitFragments(tabs);
        } else {
            recommendFragment = new CMMRecommendFragment();
            pagerAdapter.addFragment(recommendFragment, "热门");
            nearbyFragment = new CMMNearbyFragment();
            pagerAdapter.addFragment(nearbyFragment, getString(R.string.nearby_person));
            pagerAdapter.refreshTabs();
        }
    }

    @Subscribe
    public void onEventMainThread(CustomBus customBus) {
        // what 8 selects a top menu item by the bus action, falling back to the presenter's
        // current speed mode when the action is empty. what 69 carries a Boolean that enables or
        // disables the tabs through GuideHelper.
        if (customBus.what == 8) {
            if (!TextUtils.isEmpty(customBus.getAction())) {
                topMenuAdapter.selectByAction(customBus.getAction());
            } else if (!TextUtils.isEmpty(yuanfenPresenter.getSpeedMode())) {
                topMenuAdapter.selectByAction(yuanfenPresenter.getSpeedMode());
            }
        } else if (customBus.what == 69) {
            if (customBus.msg instanceof Boolean) {
                GuideHelper.setTabsEnabled((Boolean) customBus.msg, tabLayout, tabMenus);
            }
        }
    }

    @Override
    public void onFinishRefresh() {
        super.onFinishRefresh();
        MLog.d("jordan", "onFinishRefresh " + pendingRefresh);
        // pendingRefresh starts true and is set again by onRefresh, so one extra finishRefresh
        // with a 10 ms delay is posted per refresh cycle, and the flag is cleared first so it
        // happens once.
        if (smartRefreshLayout != null && pendingRefresh) {
            pendingRefresh = false;
            smartRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.finishRefresh(10);
                }
            });
        }
    }

    public ConfirmDialog.DialogListener modeSwitchListener = new ConfirmDialog.DialogListener() {

        @Override
        public void onDialogAction(String action) {
        }

        @Override
        public void onConfirm(String action, String text) {
            // The dialog action is the mode passed to the dialog in switchFastMode, so confirming
            // hands that mode to the presenter.
            yuanfenPresenter.confirmSwitchMode(action);
        }
    };

    public final void switchFastMode(final String mode) {
        // When a video call is in progress, the manager shows a toast and mode switching stops
        // here.
        if (VideoCallManager.getInstance().checkBusyAndToast()) {
            return;
        }
        final String oldMode = yuanfenPresenter.getSpeedMode();
        // A confirmation is needed only when a different mode is already running. With no current
        // mode, or the same mode, handleFastSwitch runs directly. An old mode other than "audio"
        // or "video" leaves the dialog title empty.
        if (!TextUtils.isEmpty(oldMode) && !TextUtils.equals(mode, oldMode)) {
            String title = "";
            if (TextUtils.equals(oldMode, "audio")) {
                title = "确定停止语音速配并进入视频速配吗？";
            } else if (TextUtils.equals(oldMode, "video")) {
                title = "确定停止视频速配并进入语音速配吗？";
            }
            if (activity != null) {
                ConfirmDialog dialog = new ConfirmDialog(activity, title, mode, modeSwitchListener);
                dialog.setCancelColor(getResources().getColor(R.color.other_color));
                dialog.setCancelText("取消");
                dialog.setConfirmColor(getResources().getColor(R.color.confirm_button_color));
                dialog.setConfirmText("确定");
                dialog.setStyle(0);
                dialog.show();
            }
        } else {
            handleFastSwitch(mode);
        }
    }

    @Override
    public void customBus(Object object) {
        if (object instanceof CustomBus) {
            CustomBus bus = (CustomBus) object;
            // what 31 refreshes the throw-ball icon and reveals the task guide; what 32 hides the
            // task guide and also the throw-ball icon if it is on screen.
            if (bus.getWhat() == 31) {
                updateThrowBallIcon();
                ChatUiHelper.setAnimatedVisible(taskGuideCmmView, true);
            }
            if (bus.getWhat() == 32) {
                ChatUiHelper.setAnimatedVisible(taskGuideCmmView, false);
                if (throwBallView.isShown()) {
                    ChatUiHelper.setAnimatedVisible(throwBallView, false);
                }
            }

            // Every CustomBus, including the two codes above, is passed to the host activity,
            // which is cast to BaseActivity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).customBus(bus);
            }
        }
    }

    @Override
    public void onNewsShown() {
        setVisibility(R.id.rl_tv_news_container, View.VISIBLE);
        // The first show reloads the adapter and starts auto-scrolling. Later shows resume only a
        // paused ticker, so a running one is not pushed forward an extra item.
        if (newsFirstShow){
            rpTvAdapter.notifyDataSetChanged();
            tvNewsView.startScroll();
            newsFirstShow = false;
        }else if (tvNewsView.isPaused()) {
            tvNewsView.scrollToNext();
        }
    }

    @Override
    public void showTipPopup(TipPopup tipPopup) {
        FastDialogLimitDialog dialog = new FastDialogLimitDialog(activity, tipPopup);
        dialog.setConfirmCallback(new ConfirmCallback() {
            @Override
            public void onConfirm(Object object) {
                // Confirming sets the throw-ball target to an empty string, while event 6 sets it
                // to null.
                yuanfenPresenter.setThrowBallTarget("");
            }

            @Override
            public boolean onAction(Object object) {
                // A non-empty url returned by the dialog is opened through the session holder;
                // otherwise fast mode restarts with the presenter's current speed mode. Both paths
                // report the action as handled.
                if (object != null) {
                    String url = (String) object;
                    if (!TextUtils.isEmpty(url)) {
                        AppServices.getSessionHolder().openUrl(url);
                        return true;
                    }
                }
                yuanfenPresenter.startFastMode(yuanfenPresenter.getSpeedMode());
                return true;
            }
        });
        dialog.show();
    }

    @Override
    public void onMenuClick(TabMenu menu) {
        // Fast video and fast audio menus go through the confirmation flow in switchFastMode; any
        // other menu with a url is opened by the link handler, and a menu with neither does
        // nothing.
        if (menu.isFastVideo()) {
            switchFastMode("video");
        } else if (menu.isFastAudio()) {
            switchFastMode("audio");
        } else if (!TextUtils.isEmpty(menu.getUrl())) {
            yuanfenPresenter.getLinkHandler().openUrl(menu.getUrl());
        }
    }

    /**
     * The first menu whose url is contained in the action url gets the tag url, and the loop stops
     * there. A menu with an empty url never matches. The list refresh is posted to the menu
     * list.
     */
    @Override
    public void onInterActionChanged(InterAction action) {
        if (topMenuAdapter == null || TextUtils.isEmpty(action.getUrl())) {
            return;
        }
        // Menus come from the presenter list, which is the same data the top menu adapter shows,
        // so the refresh below displays the new tag url.
        for (int i = 0; i < yuanfenPresenter.getTabMenus().size(); i++) {
            TabMenu menu = yuanfenPresenter.getTabMenus().get(i);
            MLog.d("homeTopNavChange", "interAction.getUrl() =" + action.getUrl());
            MLog.d("homeTopNavChange", "tabMenu.getUrl() =" + menu.getUrl());
            if (!TextUtils.isEmpty(menu.getUrl()) && action.getUrl().contains(menu.getUrl())) {
                menu.setTag_url(action.getTag_url());
                if (topMenuList != null) {
                    topMenuList.post(new Runnable() {
                        public void run() {
                            if (topMenuAdapter != null) {
                                topMenuAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Marking a refresh as pending makes onFinishRefresh post one more finishRefresh when this
        // cycle ends.
        pendingRefresh = true;
        List<TabMenu> tabMenus = this.tabMenus;
        if (tabMenus == null) {
            // Without server menus, only the two fallback pages exist. Tab 0 is recommend: if it
            // exists, it refreshes when added, and the method returns even when it is not added.
            // Any other case tries nearby.
            if (tabLayout.getCurrentTab() == 0) {
                Fragment currentFragment = recommendFragment;
                if (currentFragment != null) {
                    if (currentFragment.isAdded()) {
                        recommendFragment.refreshData();
                    }
                    return;
                }
            }
            if (nearbyFragment != null && nearbyFragment.isAdded()) {
                nearbyFragment.refreshData();
                return;
            }
        } else {
            try {
                // The current tab index selects the menu and its style decides the fragment cast.
                // Any exception from the lookup, the cast or a null fragment is caught, and the
                // refresh then does nothing.
                TabMenu menu = tabMenus.get(tabLayout.getCurrentTab());
                if ("recommend".equals(menu.getStyle())) {
                    CMMRecommendFragment f = (CMMRecommendFragment) menu.getFragment();
                    if (f.isAdded()) {
                        f.refreshData();
                    }
                } else if ("near".equals(menu.getStyle())) {
                    CMMNearbyFragment f = (CMMNearbyFragment) menu.getFragment();
                    if (f.isAdded()) {
                        f.refreshData();
                    }
                } else if ("night_chat".equals(menu.getStyle())) {
                    CMMNightFragment f = (CMMNightFragment) menu.getFragment();
                    if (f.isAdded()) {
                        f.refreshData();
                    }
                } else if ("video_dating".equals(menu.getStyle())) {
                    VideoDatingFragment f = (VideoDatingFragment) menu.getFragment();
                    if (f.isAdded()) {
                        f.refreshData();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The page's fragment decides the theme. A night page switches to dark colours and the
            // night background. Any other page restores white colours and a bottom margin of 34 dp
            // with a configured home background, or 10 dp without one.
            Fragment fragment = pagerAdapter.getFragments().get(position);
            LinearLayout.LayoutParams lpTabLayout = (LinearLayout.LayoutParams) topMenuList.getLayoutParams();
            if (lpTabLayout == null || backgroundView == null || topMenuList == null) {
                return;
            }
            int titleColor = getResources().getColor(R.color.title_color);
            int otherColor = getResources().getColor(R.color.other_color);
            int globalColor = getResources().getColor(R.color.global_color);
            int white = getResources().getColor(R.color.white_normal);
            int transparent = getResources().getColor(R.color.picture_color_transparent);
            int start = getResources().getColor(R.color.main_button_bg_start);
            int end = getResources().getColor(R.color.main_button_bg_end);
            // The filter icon is shown only on the recommend page and only for male users.
            setVisibility(R.id.iv_filtrate, (fragment instanceof CMMRecommendFragment) && yuanfenPresenter.getCurrentUser().isMan());
            if (fragment instanceof CMMNightFragment) {
                // nightMode is set before updateProfileGuide runs below, because that method hides
                // the guide strip and picks colours from this flag.
                nightMode = true;
                lpTabLayout.setMargins(DisplayHelper.dp2px(15), 0, 0, DisplayHelper.dp2px(0));

                // Night pages use the global colour for both indicator and text, white for both
                // text states and transparent backgrounds.
                applyTabColors(globalColor, globalColor, white, white, transparent, transparent);
                setVisibility(iv_night_bg, View.VISIBLE);
                newsContainer.setSolidColor(getResColor(R.color.picture_color_transparent));
                newsContainer.Df0();
                backgroundView.setBackgroundColor(Color.parseColor("#2D1C3D"));
            } else {
                nightMode = false;
                setVisibility(iv_night_bg, View.GONE);
                backgroundView.setBackgroundColor(getResColor(R.color.white_normal));
                newsContainer.setSolidColor(getResColor(R.color.white_normal));
                newsContainer.Df0();
                //配置了顶部背景时，需要加大底部间距
                if(yuanfenPresenter.getClientConfig() != null && !TextUtils.isEmpty(yuanfenPresenter.getClientConfig().getHome_bg_url())){
                    lpTabLayout.setMargins(DisplayHelper.dp2px(15), 0, 0, DisplayHelper.dp2px(34));
                }else{
                    lpTabLayout.setMargins(DisplayHelper.dp2px(15), 0, 0, DisplayHelper.dp2px(10));
                }
                applyTabColors(start,end,titleColor,otherColor,white,white);
            }
            // The margin changes are applied only once the new layout params are set on the menu
            // list below.
            updateProfileGuide();
            topMenuList.setLayoutParams(lpTabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * FiltrateDialogListener receives this fragment; the filter dialog opened from the click
     * listener reports to it.
     */
    public ConfirmDialog.DialogListener filterCallback = new FiltrateDialogListener(this);

    /**
     * Only start becomes the indicator colour; end is accepted but not used. normal and other are
     * the selected and unselected text colours, slidingBg colours the tab strip and tabBg its
     * container.
     */
    public final void applyTabColors(int start, int end, int normal, int other, int slidingBg, int tabBg) {
        tabLayout.setIndicatorColor(start);
        tabLayout.setTextSelectColor(normal);
        tabLayout.setTextUnselectColor(other);
        tabLayout.setBackgroundColor(slidingBg);
        slidingTabContainer.setBackgroundColor(tabBg);
    }

    public final void refreshTopMenu(){
        topMenuAdapter.refresh();
    }

    public final void setupTopMenu() {
        // Without menus from the presenter, the list is not set up; onTabMenusLoaded calls this
        // again when they arrive.
        if (yuanfenPresenter.getTabMenus() == null) {
            return;
        }
        topMenuList.setItemAnimator(null);
        topMenuList.setHasFixedSize(true);
        topMenuList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        topMenuAdapter = new TopMenuAdapter(yuanfenPresenter);
        topMenuList.setAdapter(topMenuAdapter);
        topMenuList.addItemDecoration(new SpaceItemDecorationK(DisplayHelper.dp2px(8), null, null));
        LinearLayout.LayoutParams lpTabLayout = (LinearLayout.LayoutParams) topMenuList.getLayoutParams();

        // A configured home background url shows and loads the top image and adds a 34 dp bottom
        // margin under the menu; without it the image is hidden and the margin is 0 dp.
        if(yuanfenPresenter.getClientConfig() != null && !TextUtils.isEmpty(yuanfenPresenter.getClientConfig().getHome_bg_url())){
            setVisibility(topBgImage, View.VISIBLE);
            imageLoader.load(yuanfenPresenter.getClientConfig().getHome_bg_url(), topBgImage);
            //配置了顶部背景时，需要加大底部间距
            lpTabLayout.setMargins(DisplayHelper.dp2px(15), 0, 0, DisplayHelper.dp2px(34));
        }else{
            setVisibility(topBgImage, View.GONE);
            lpTabLayout.setMargins(DisplayHelper.dp2px(15), 0, 0, DisplayHelper.dp2px(0));
        }
    }

    public final void showThrowBallRules() {
        if (VideoCallManager.getInstance().checkBusyAndToast()) {
            return;
        }
        // The seen flag is stored per user under the user id followed by "throw_ball_notice".
        // While it is unset and rules text exists, the rules dialog is shown instead of starting,
        // and confirming it sets the flag, so the next tap starts throw ball.
        boolean showNotice = SPManager.getInstance().getBoolean(yuanfenPresenter.getCurrentUser().getId() + "throw_ball_notice", false);
        if (!showNotice && !TextUtils.isEmpty(yuanfenPresenter.getThrowBallRules())) {
            ConfirmDialog dialog = new ConfirmDialog(
                    getContext(), "玩法说明", yuanfenPresenter.getThrowBallRules(), "我知道了", "", new ConfirmDialog.DialogListener() {
                @Override
                public void onDialogAction(String text) {
                }

                @Override
                public void onConfirm(String model, String text) {
                    SPManager.getInstance().putBoolean(yuanfenPresenter.getCurrentUser().getId() + "throw_ball_notice", true);
                }
            });
            dialog.setIconType(3);
            dialog.show();
        } else {
            yuanfenPresenter.startThrowBall();
        }
    }

    public final void updateThrowBallIcon() {
        com.app.model.protocol.ClientConfigP config = yuanfenPresenter.getClientConfig();
        // The throw-ball entry appears with animation only when getSex() returns 0 and the config
        // supports throw ball; otherwise it is made INVISIBLE, so it keeps its space in the
        // layout.
        if (yuanfenPresenter.getCurrentUser().getSex() == 0 && config != null && config.isIs_support_throw_ball()) {
            ChatUiHelper.setAnimatedVisible(throwBallView, true);
        } else {
            setVisibility(throwBallView, View.INVISIBLE);
        }
    }

    @Override
    public void showConfirmDialog(String type, String title) {
        // type becomes the dialog action, and closeDialogListener.onDialogAction routes on it. The
        // labels are set so the confirm slot reads "取消" and the cancel slot reads "确定".
        ConfirmDialog dialog = new ConfirmDialog(activity, title, type, closeDialogListener);
        dialog.setConfirmText("取消");
        dialog.setConfirmColor(getResources().getColor(R.color.other_color));
        dialog.setCancelText("确定");
        dialog.setCancelColor(getResources().getColor(R.color.confirm_button_color));
        dialog.setStyle(0);
        dialog.show();
    }

    public ConfirmDialog.DialogListener closeDialogListener = new ConfirmDialog.DialogListener() {

        @Override
        public void onDialogAction(String action) {
            // Known action strings end throw ball through exitSpeedMode with the current mode, or
            // stop video or voice speed matching; other strings are ignored.
            if (TextUtils.equals(action, "close_throw_ball")) {
                yuanfenPresenter.exitSpeedMode(yuanfenPresenter.getSpeedMode());
            } else if (TextUtils.equals(action, "close_video_speed")) {
                yuanfenPresenter.stopSpeedMode("video");
            } else if (TextUtils.equals(action, "close_voice_speed")) {
                yuanfenPresenter.stopSpeedMode("voice");
            }
        }

        @Override
        public void onDismiss(String action) {
        }

        @Override
        public void onConfirm(String action, String text) {
        }
    };

    @Override
    public void onFastSwitchRequest(String mode) {
        handleFastSwitch(mode);
    }

    public final void handleFastSwitch(String mode) {
        // Only "video" and "audio" start fast mode; any other value, including null, does nothing.
        if (TextUtils.equals(mode, "video") || TextUtils.equals(mode, "audio")) {
            yuanfenPresenter.startFastMode(mode);
        }
    }

    /**
     * 停止并隐藏速配引导动画。
     */
    public void stopSpeedGuide() {
        if (iv_guide_speed.getVisibility() == View.VISIBLE) {
            iv_guide_speed.stopAnimation();
            iv_guide_speed.clearAnimation();
            iv_guide_speed.setVisibility(View.GONE);
        }
    }

    public void loadNewsBackground(final SVGAImageView view, Televisions tv) {
        if (view == null) {
            return;
        }
        if (tv == null || TextUtils.isEmpty(tv.getBg_url())) {
            return;
        }
        // The drawable is cleared before loading because item views are recycled and would
        // otherwise show the previous item's background. The view is shown unless the load reports
        // status -1.
        view.setImageDrawable(null);
        view.loadUrlWithCallback(tv.getBg_url(), new CustomerCallback() {
            @Override
            public void customerCallback(int status) {
                if(status != -1){
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public TvScrollViewCMM.ScrollCallback tvScrollCallback = new TvScrollViewCMM.ScrollCallback() {
        @Override
        public void onItemShown(final androidx.recyclerview.widget.RecyclerView recyclerView, final int position) {
            // The position is checked against the presenter's list before use, since the ticker
            // can report positions for items that are no longer in the list.
            if (position < 0 || position >= yuanfenPresenter.getTvList().size()) {
                return;
            }
            Televisions info = yuanfenPresenter.getTvAt(position);
            View targetView = null;
            try {
                targetView = newsLayoutManager.findViewByPosition(position);
            } catch (Exception e) {
            }
            if (targetView == null) {
                return;
            }
            final BaseViewHolder vh = (BaseViewHolder) tvNewsView.getChildViewHolder(targetView);
            if (info == null) {
                return;
            }
            final AnsenTextView tv_go_tv = (AnsenTextView) vh.getView(R.id.tv_go_tv);
            final AnsenTextView tv_lock = (AnsenTextView) vh.getView(R.id.tv_lock);
            final View ll_lock = vh.getView(R.id.ll_lock);
            final View target = targetView;
            final SVGAImageView view = (SVGAImageView) vh.getView(R.id.iv_news_svga);
            loadNewsBackground(view, info);
            // A recycled item view can still carry a running timer from an earlier position, so it
            // is cancelled before a new one is attached under the same tag.
            CountDownTimer old = (CountDownTimer) target.getTag(R.id.yuanfen_tv_counter);
            if (old != null) {
                old.cancel();
            }
            // The countdown lasts info.getSeconds() seconds and ticks every second. The label
            // shows the remaining seconds plus one: for 5 seconds the first tick sees about 4999
            // ms, giving 4 + 1 = 5, so the text counts 5 down to 1.
            CountDownTimer newTimer = new CountDownTimer(info.getSeconds() * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    if(tv_lock != null)  tv_lock.setText(String.format("锁屏中%ds", millisUntilFinished / 1000 +1));
                }

                public void onFinish() {
                    cancel();

                    // When the last item finishes, the ticker stops and a visible lock row is
                    // swapped for the go button; for every other item the ticker moves to the next
                    // one, whose own onItemShown starts the next countdown.
                    if(position == yuanfenPresenter.getTvList().size() -1){
                        tvNewsView.setStoped(true);
                        if(ll_lock != null && tv_go_tv != null){
                            if (ll_lock.getVisibility() == View.VISIBLE) {
                                ll_lock.setVisibility(View.INVISIBLE);
                                tv_go_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        tvNewsView.scrollToNext();
                    }
                }
            };
            newTimer.start();
            // The timer is stored on the item view so that onItemHidden, a later onItemShown for
            // this view and onDestroy can find and cancel it.
            target.setTag(R.id.yuanfen_tv_counter, newTimer);
        }

        @Override
        public void onItemHidden(androidx.recyclerview.widget.RecyclerView recyclerView, int position) {
            if (position < 0 || position >= yuanfenPresenter.getTvList().size()) {
                return;
            }

            View targetView = newsLayoutManager.findViewByPosition(position);
            if (targetView == null) {
                return;
            }

            // Hiding an item stops its SVGA, clears its image and cancels its timer, so off-screen
            // items neither animate nor advance the ticker.
            SVGAImageView view = (SVGAImageView) targetView.findViewById(R.id.iv_news_svga);
            if (view != null) {
                view.stopAnimation();
                view.setImageDrawable(null);
            }
            CountDownTimer old = (CountDownTimer) targetView.getTag(R.id.yuanfen_tv_counter);
            if (old != null) {
                old.cancel();
            }
        }
    };

    public final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // One debounced listener serves every clickable view and dispatches on view id; top
            // menu views carry their TabMenu as the view tag.
            if (v.getId() == R.id.rl_top_menu) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof TabMenu) {
                    TabMenu menu = (TabMenu) tag;
                    onMenuClick(menu);
                }
            } else if(v.getId() == R.id.svga_redpacket_guide){
                // The current time is stored under "last_show_redpacket_guide_time" before the
                // task page opens, with refresh=1 in its url.
                SPManager.getInstance().putLong("last_show_redpacket_guide_time", System.currentTimeMillis());
                yuanfenPresenter.getLinkHandler().openUrl("url://m/tasks?refresh=1");
            } else if(v.getId() == R.id.iv_enter_throw_ball){
                showThrowBallRules();
            }
            else if (v.getId() == R.id.cl_task_guide) {
                if(newbieTaskGuide!=null&&!TextUtils.isEmpty(newbieTaskGuide.getClient_url())){
                    yuanfenPresenter.getRouter().getNavigator().openUrl(newbieTaskGuide.getClient_url());
                }
            } else if (v.getId() == R.id.iv_rank_diamond) {
                if (yuanfenPresenter.getClientConfig() != null) {
                    yuanfenPresenter.getRouter().getNavigator().openUrl(
                            yuanfenPresenter.getClientConfig().getRank_client_url());
                }
            } else if (v.getId() == R.id.iv_cake) {
                if (getContext() == null) return;
                new BirthdayDialog(getContext()).show();
            }
            else if (v.getId() == R.id.iv_filtrate) {
                new FiltrateConditionDialog(getContext(), filterCallback).show();
            }
        }
    };

    @Override
    public void onTaskGuideDismissed() {
        // Clearing the guide on the user makes later showTaskGuide calls take the hidden path, and
        // the entry is hidden right away here.
        yuanfenPresenter.getCurrentUser().setNewbie_task_guide(null);
        setVisibility(taskGuideCmmView, View.GONE);
    }
}
