/*
 * Shows the gifts a user has received as a three-column grid under a header with that user's
 * avatar and name, inside a scroll view whose title bar fades to white as the page scrolls.
 * onAfterCreate takes the user passed as the widget parameter, or the presenter's user when none
 * is passed, binds it to the GiftWallPresenter and requests the first page. The presenter answers
 * through showGiftList, which ends the refresh and load-more state, redraws the grid and writes
 * the received count. Refresh and load-more gestures ask the presenter for the first or the next
 * page.
 */
package peltelor.wall;

import app.presenter.Presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.DebouncedClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import giftwall.GiftAdapter;
import giftwall.GiftWallPresenter;
import giftwall.GiftWallView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import peltelor.userdetail.R;

/**
 * 个人详情-收到的礼物
 */
public class KiwiGiftWallWidget extends BaseWidget implements GiftWallView {
    public GiftWallPresenter presenter;
    public GiftAdapter giftAdapter;

    public SwipeRecyclerView recyclerView;
    public NestedScrollView scrollView;
    public View titleBar;

    /**
     * Scroll distance over which the title bar goes from fully transparent to opaque, converted
     * from 100 dp to pixels once when the widget is built.
     */
    public int titleHeight = DisplayHelper.dp2px(100);

    /**
     * Closes the widget only when the tapped view is the back icon; other ids are ignored.
     */
    public DebouncedClickListener backClickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();

            }
        }

    };

    public KiwiGiftWallWidget(Context context) {
        super(context);
    }

    public KiwiGiftWallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiwiGiftWallWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_gift_wall_kiwi);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        titleBar = findViewById(R.id.rl_title);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // Vertical grid of three columns, not reversed.
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        // The adapter is given the presenter and reads the gift list through it.
        giftAdapter = new GiftAdapter(presenter);
        recyclerView.setAdapter(giftAdapter);

    }

    @Override
    public void addViewAction() {
        // This widget receives both the refresh and the load-more callbacks.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        setViewOnClick(R.id.iv_back, backClickListener);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The absolute value makes a negative offset fade the bar the same way as a
                // positive one.
                scrollY = Math.abs(scrollY);
                if (scrollY <= titleHeight) {
                    // 标题栏背景随滚动距离渐变
                    float scale = (float) scrollY / titleHeight;
                    int alpha = (int) (scale * 255);
                    titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    setTextColor(R.id.tv_title_nickname, Color.parseColor("#FFFFFF"));
                    setImageResource(R.id.iv_back, R.mipmap.icon_back_white);
                } else {
                    // Past the threshold the bar is opaque white, so the title text and back icon
                    // switch to black to stay readable.
                    titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    setTextColor(R.id.tv_title_nickname, Color.parseColor("#000000"));
                    setImageResource(R.id.iv_back, R.mipmap.icon_back_black);
                }
            }
        });
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GiftWallPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The widget parameter is cast to User; a null parameter falls back to the presenter's
        // user.
        User user = (User) getParam();
        if (user == null) {
            user = presenter.getUser();
        }
        presenter.setUser(user);
        imagePresenter.displayImage(user.getAvatar_url(),
                (ImageView) findViewById(R.id.iv_avatar), BaseUtil.getDefaultAvatar(user.getSex()));
        setText(R.id.tv_nickname, user.getShowName());
        // The header and the grid become visible only after the user has been bound and displayed.
        setVisibility(R.id.cl_top_container, VISIBLE);
        setVisibility(R.id.recyclerview, VISIBLE);
        presenter.getFirstPage();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.getNextPage();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.getFirstPage();

    }

    @Override
    public void showGiftList(GiftListP giftListP) {
        // A local copy of the field is checked for null before the refresh and load-more states
        // are ended.
        SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            // On the last page load-more ends in the no-more-data state, so further load-more
            // gestures stop asking for pages.
            if (presenter.getListP().isLastPaged()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }
        // The count comes from the response object, not from the number of gifts in the grid.
        setText(R.id.tv_count, buildReceivedText(giftListP));
    }

    public final String buildReceivedText(GiftListP giftListP) {
        // A null response or an empty total shows 0; otherwise the total string is appended as
        // given, so "12" becomes "获得礼物：12".
        if (giftListP == null || TextUtils.isEmpty(giftListP.getUser_receiver_total_nums())) {
            return "获得礼物：0";
        }
        return "获得礼物：" + giftListP.getUser_receiver_total_nums();
    }

    @Override
    public void showGift(Gift gift) {

    }
}
