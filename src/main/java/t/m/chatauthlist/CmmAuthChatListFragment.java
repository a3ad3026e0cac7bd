/*
 * Chat-list screen: a pull-to-refresh list of chats under a header with three shortcut entries. It
 * is driven by a WebPresenter created lazily in getPresenter, which reports back through the
 * ApiHandle methods showEmpty, showNotice and showDeleteDialog. User taps are passed to the
 * presenter for navigation, deleting a chat, clearing chats and opening a client URL. EventBus
 * integer events, received between onCreateContent and onDestroyView, either redraw the list or
 * remove the family chat. The flags needRefresh, isPageStart and isScrolling decide when the list
 * is redrawn and how scrolling triggers preloading.
 */
package t.m.chatauthlist;

import permission.PermissionHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.ConfirmDialog;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.NotificationUtil;
import com.app.util.SPManager;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.kiwi.dialog.DeleteChatDialog;

import chatlist.ApiHandle;
import chatlist.WebPresenter;
import chatlist.WebWidgetView;

import app.presenter.Presenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import viewutil.ViewPostHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CmmAuthChatListFragment extends BaseFragment
        implements ApiHandle, View.OnClickListener {
    public boolean isRefreshing;
    public WebPresenter presenter;
    public SwipeRecyclerView recyclerView;
    public WebWidgetView adapter;
    public ImageView noticeCancel;
    /**
     * Marks a pending redraw for the next time the page is shown. It is set when an unread row is
     * opened or when a flag-24 event arrives while the page is not showing, and onPageStart clears
     * it.
     */
    public boolean needRefresh = false;
    public LinearLayout emptyLayout;
    public LinearLayoutManager layoutManager;
    /**
     * Last item position for which a preload was requested. It starts at -1 and lets repeated
     * scroll callbacks at the same position skip the presenter.
     */
    public int lastVisiblePosition = -1;
    /**
     * Set once a single scroll step moves more than 50 px, and cleared when scrolling goes idle.
     */
    public boolean isScrolling;
    public View headerView;

    /**
     * Shared by the three header views; clicks from any other id are ignored.
     */
    public View.OnClickListener headerClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_system_message) {
                        presenter.navigator().openChat(1);
                    } else if (v.getId() == R.id.tv_online_service) {
                        presenter.navigator().openChat(2);
                    } else if (v.getId() == R.id.tv_record_call) {
                        presenter.navigator().openRecordCall();
                    }
                }
            };

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.cmm_fragment_chat_list_auth);
        super.onCreateContent(savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        noticeCancel = (ImageView) findViewById(R.id.iv_notice_cancel);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        smartRefreshLayout =
                (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // With load-more switched off, only the onRefresh half of the listener set in
        // addViewAction can fire.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setHeaderHeight(80);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged and notifyDataSetChanged redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Inflated with the recycler as parent but not attached; addHeaderView attaches it below.
        headerView =
                LayoutInflater.from(getContext())
                        .inflate(R.layout.cmm_header_fragment_chat_list_auth, recyclerView, false);

        headerView.findViewById(R.id.tv_system_message).setOnClickListener(headerClickListener);
        headerView
                .findViewById(R.id.tv_online_service)
                .setOnClickListener(headerClickListener);
        headerView.findViewById(R.id.tv_record_call).setOnClickListener(headerClickListener);

        recyclerView.addItemDecoration(
                new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0));

        // The adapter receives the presenter field as it is at this point, which is null if
        // getPresenter has not run yet.
        adapter = new WebWidgetView(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        if (!isEmpty) {
            setVisibility(emptyLayout, View.GONE);
        } else {
            setVisibility(emptyLayout, View.VISIBLE);
        }

        // Skipped until onCreateContent has built the adapter.
        if (adapter != null) {
            adapter.reset();
            recyclerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothCloseMenu();
                        }
                    });
            if (recyclerView.isComputingLayout()) {
                ViewPostHelper.postDelayed(recyclerView, (Runnable) this::notifyDataChanged, 100);
            } else {
                ViewPostHelper.postDelayed(recyclerView, (Runnable) this::notifyDataChanged, 100);
            }
        }
    }

    /**
     * Builds two values for the presenter. notification is 1 when notifications are enabled.
     * aliveValue is 1 only when notifications, battery optimization, the chat permission and the
     * stored back_authority_setting preference are all true. For example, notifications on with
     * the preference false gives aliveValue 0 and notification 1.
     */
    public void updateAuthState() {
        int notification = 0;
        if (getContext() != null && NotificationUtil.isNotifyEnabled(getContext())) {
            notification = 1;
        }
        boolean batteryOptimization = BaseUtil.isOpenBatteryOptimization(getContext());

        boolean chat = PermissionHelper.isGranted(getContext());
        boolean other = SPManager.getInstance().getBoolean("back_authority_setting", false);

        int aliveValue = 0;
        if (notification != 0 && batteryOptimization && chat && other) {
            aliveValue = 1;
        }

        presenter.setAuthState(aliveValue, notification);
    }

    public final void notifyDataChanged() {
        // Logs the calling thread id; showEmpty reaches this through its delayed post.
        MLog.i("chatlist", "datachanged:" + Thread.currentThread().getId());

        adapter.notifyDataSetChanged();
    }

    public void clearMessages() {
        if (presenter != null) {
            presenter.clearChats();
        }
    }

    @Override
    public void addViewAction() {
        // Wires the clear, open and notice-close views to onClick, refresh to the presenter, and
        // the scroll listener that drives preloading.
        setViewClickListener(R.id.iv_clear, this);
        setViewClickListener(R.id.tv_go_open, this);
        noticeCancel.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        MLog.i("ChatListFragment", "smartRefreshLayout onLoadMore");
                        presenter.loadMore();
                    }

                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        MLog.i("ChatListFragment", "smartRefreshLayout onRefresh");
                        // Raised before the presenter is asked to reload.
                        isRefreshing = true;
                        presenter.refresh();
                    }
                });

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void showDeleteDialog(final ChatListDM chat) {
        if (getActivity() == null) {
            return;
        }
        DeleteChatDialog dialog =
                new DeleteChatDialog(
                        getContext(),
                        chat,
                        new ConfirmDialog.Callback() {
                            @Override
                            public void onConfirm(String tag, String params) {
                                presenter.removeChat(chat);
                            }

                            @Override
                            public void onCancel(String tag) {}
                        });
        dialog.show();
    }

    @Override
    public Presenter getPresenter() {
        // Lazy creation: later calls return the same WebPresenter held in the field.
        if (presenter == null) {
            presenter = new WebPresenter(this);
        }
        return presenter;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        requestDataFinish(false);
    }

    @Override
    public void onItemClick(final int position) {
        ChatListDM chatListDM = presenter.getChatAt(position);
        if (chatListDM == null) {
            return;
        }
        ExtInfo extInfo = chatListDM.getExtInfo();
        if (chatListDM.getUnReadCount() > 0 || extInfo.getAtCount() > 0) {
            needRefresh = true;
            chatListDM.resetAtCount(0);
            chatListDM.extInfoToJsonString();
            chatListDM.resetUnReadCount();
            if (adapter != null && recyclerView != null) {
                // A row change requested during a layout pass is posted to run afterwards rather
                // than issued immediately.
                if (recyclerView.isComputingLayout()) {
                    recyclerView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(position);
                                }
                            });
                } else {
                    adapter.notifyItemChanged(position);
                }
            }
        }
        if (chatListDM.isFamily()) {
            Family family = new Family();
            // User id 3 takes the family id from the extra info and ids above 3 use the user id
            // itself. Lower ids leave the family id unset, while the avatar is still copied.
            if (chatListDM.getUserId() == 3) {
                family.setId(extInfo.getFamily_id());
            } else if (chatListDM.getUserId() > 3) {
                family.setId(chatListDM.getUserId());
            }
            family.setAvatar_url(chatListDM.getAvatar_url());
            presenter.navigator().openFamily(family);
        } else {
            presenter.navigator().openChat(chatListDM.getUserId());
        }
    }

    @Override
    public void onClick(View v) {
        // The clear button asks for confirmation before clearing. The open button does nothing
        // until the presenter has auth info. The close icon hides the notice bar.
        if (v.getId() == R.id.iv_clear) {
            ConfirmDialog dialog =
                    new ConfirmDialog(
                            getContext(),
                            getResString(R.string.confirm_clear_message),
                            "clear_message",
                            new ConfirmDialog.Callback() {
                                @Override
                                public void onConfirm(String tag, String params) {
                                    clearMessages();
                                }

                                @Override
                                public void onCancel(String tag) {}
                            });
            dialog.show();
        } else if (v.getId() == R.id.tv_go_open) {
            if (presenter.getAuthInfo() == null) {
                return;
            }
            presenter.openUrl(presenter.getAuthInfo().getClient_url());

        } else if (v.getId() == R.id.iv_notice_cancel) {
            findViewById(R.id.ll_open_notice).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // The first load uses the same presenter refresh as pull-to-refresh.
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so permission or settings changes made outside the app are
        // reported when the user returns.
        updateAuthState();
    }

    @Override
    public synchronized void onPageStart() {
        super.onPageStart();
        MLog.i("chatlist", "onPageStart " + isPageStart + " " + presenter);
        if (isPageStart && presenter != null) {
            showEmpty(false);
            needRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer flag) {
        // Flag 24 redraws at once if the page is showing or a redraw is already pending; otherwise
        // it records needRefresh for onPageStart. Flag 40 removes the family chat entry, and other
        // values are ignored.
        if (flag == 24) {
            MLog.i(
                    "ChatListFragment",
                    "onEventMainThread flag=" + flag + " isPageStart=" + isPageStart + " needRefresh=" + needRefresh);
            if (isPageStart || needRefresh) {
                showEmpty(false);
            } else {
                needRefresh = true;
            }
        } else if (flag == 40) {
            ChatListDM chatListDM = ChatListDM.getFamilyChatList();
            presenter.removeChat(chatListDM);
        }
    }

    @Override
    public void showNotice(PurviewNotify purviewNotify) {
        // Hides the notice bar when a notify object is present with an empty title. A null notify
        // or a non-empty title shows it.
        if (purviewNotify != null && TextUtils.isEmpty(purviewNotify.getTitle())) {
            setVisibility(R.id.ll_open_notice, View.GONE);
        } else {
            setVisibility(R.id.ll_open_notice, View.VISIBLE);
        }
    }

    public RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // The fast-scroll state ends only when scrolling comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && CmmAuthChatListFragment.this.isScrolling) {
                        CmmAuthChatListFragment.this.isScrolling = false;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // More than 50 px in one callback counts as fast: dy of -80 sets the flag,
                    // while dy of 20 does not.
                    if (Math.abs(dy) > 50 && !CmmAuthChatListFragment.this.isScrolling) {
                        CmmAuthChatListFragment.this.isScrolling = true;
                    }

                    int position = layoutManager.findLastVisibleItemPosition();
                    // A repeat of the last position is skipped. A position of -1, meaning nothing
                    // visible, is not deduplicated and reaches the presenter on each callback.
                    if (position != -1 && position == CmmAuthChatListFragment.this.lastVisiblePosition) {
                        return;
                    }

                    CmmAuthChatListFragment.this.lastVisiblePosition = position;
                    // A negative dy (upward scroll) preloads earlier items. Zero or positive dy
                    // preloads later ones, so a callback with dy 0 counts as forward.
                    if (dy < 0) {
                        presenter.preloadPrevious(position);
                    } else {
                        presenter.preloadNext(position);
                    }
                }
            };
}
