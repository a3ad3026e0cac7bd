/*
 * Shows a user's dynamic posts in a swipeable list with load-more paging. A DynamicPresenter is
 * the data source, and the list adapter reads from it. The presenter reports back through the
 * DynamicListener callbacks, which redraw one row or the whole list, update like counts in place,
 * play an animation on a row, or open a detail screen. Audio played by the adapter is stopped or
 * paused when the fragment pauses, resumes, is hidden, refreshes or is destroyed. An EventBus
 * subscription, registered in onCreateContent and removed in onDestroy, lets event code 18 clear
 * the presenter's cache.
 */
package c.m.m.au.userdynamic;

import app.user.dynamic.DynamicListAdapter;
import app.user.dynamic.DynamicListener;
import app.user.dynamic.DynamicNavigator;
import app.user.dynamic.DynamicPresenter;

import app.presenter.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.profile.userdetail.R;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.Dynamic;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import svga.dynamic.PlaybackCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDynamicFragmentCMMAuth extends BaseFragment implements DynamicListener {

    public DynamicListAdapter adapter;
    public DynamicPresenter dynamicPresenter;
    public SwipeRecyclerView recyclerView;
    /**
     * Optional; it is told the total number of loaded dynamics after each full-list reload.
     */
    public OnCountChangeListener countListener;

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }

    public void refreshItemState(int position) {
        dynamicPresenter.updateItemAt(position);
        if (adapter != null) {
            adapter.onAudioStateChanged(position == dynamicPresenter.getCurrentUser().getId());
        }
        loadDynamics();
    }

    /**
     * getPresenter runs first so that reload never hits a null presenter when this is called
     * before one was created.
     */
    public void loadDynamics() {
        getPresenter();
        dynamicPresenter.reload();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public Presenter getPresenter() {
        if (dynamicPresenter == null) {
            dynamicPresenter = new DynamicPresenter(this);
        }
        return dynamicPresenter;
    }

    @Override
    public void onLikeChanged(boolean success, int dynamicId) {
        if (recyclerView != null) {
            // Only a row that is currently laid out is patched directly; for a row that is not
            // attached the lookup returns null and nothing is changed.
            View v = recyclerView.getLayoutManager().findViewByPosition(dynamicId);
            if (v != null) {
                AnsenImageView ivLike = (AnsenImageView) v.findViewById(R.id.iv_like);
                AnsenTextView tvLike = (AnsenTextView) v.findViewById(R.id.tv_like);
                tvLike.setText(dynamicPresenter.getDynamicAt(dynamicId).getLike_num());
                ivLike.setSelected(dynamicPresenter.getDynamicAt(dynamicId).isIs_like());
            }
        }
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity activity) {
        activity.registerActivityResult(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("dev","onActivityResult");
        // Only request code 25 with result code 200 and a non-null extras bundle is handled. The
        // returned like state is written into the presenter's item and only that row is redrawn.
        if (25 == requestCode && resultCode == 200
                && data.getExtras() != null) {
            int dynamicPosition = data.getExtras().getInt("ADAPTER_POSITION");
            String likeCount = data.getExtras().getString("LIKE_NUM");
            boolean isLiked = data.getExtras().getBoolean("IS_LIKE");
            // A position the presenter no longer holds ends handling without touching the list.
            if (dynamicPresenter.getDynamicAt(dynamicPosition) == null) {
                return;
            }
            dynamicPresenter.getDynamicAt(dynamicPosition).setIs_like(isLiked);
            dynamicPresenter.getDynamicAt(dynamicPosition).setLike_num(likeCount);
            if (adapter != null) {
                adapter.notifyItemChanged(dynamicPosition);
            }
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The content view is set before the superclass setup and before the refresh layout and
        // list are looked up, since both lookups search that layout. Pull-to-refresh is turned off
        // here.
        setContentView(R.layout.fragment_user_dynamic_cmm_auth);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(false);
        initRecyclerView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio is paused before unregistering, so nothing keeps playing after the fragment is
        // gone.
        if (adapter != null) {
            adapter.pauseAudio();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer code) {
        // On code 18 the presenter's cache is cleared and every row is bound again.
        if (code == 18 && adapter != null) {
            dynamicPresenter.clearCache();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible && adapter != null) {
            adapter.pauseAudio();
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        dynamicPresenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped here, while onResume and loss of visibility only pause it.
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.stopAudio();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.stopAudio();
        }
        dynamicPresenter.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.pauseAudio();
        }
    }

    public void initRecyclerView() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged redraws rows in place without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        // The adapter is given the presenter itself and reads items from it, so presenter changes
        // appear after a notify call.
        adapter = new DynamicListAdapter(getContext(), dynamicPresenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFollowChanged(boolean result, int position) {
        // The empty-state view's visibility follows the result flag, and the refresh layout is
        // told whether the last page has been reached.
        setVisibility(R.id.tv_empty, result);
        requestDataFinish(dynamicPresenter.getPageInfo().isLastPaged());
        if (adapter == null) {
            return;
        }
        // A position of -1 means the whole list was reloaded: all rows are bound again and the
        // listener gets the new count. Any other value redraws just that row.
        if (position == -1) {
            adapter.notifyDataSetChanged();//重载
            if (countListener != null) {
                countListener.onCountChanged(dynamicPresenter.getDynamics().size());
            }
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCommentChanged(boolean result, int position) {
        if (recyclerView != null) {
            View v = recyclerView.getLayoutManager().findViewByPosition(position);
            if (v != null) {
                SVGAImageView svgaImageView = (SVGAImageView) v.findViewById(R.id.svga_accost);
                AnsenTextView ivSvgaContainer = (AnsenTextView) v.findViewById(R.id.iv_svga_container);
                // The container is deselected first and only selected again in onStart, so it
                // shows as selected only once the animation actually starts.
                ivSvgaContainer.setSelected(false);
                svgaImageView.setCallback(new PlaybackCallback() {
                    @Override
                    public void onStart() {
                        ivSvgaContainer.setSelected(true);
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onProgress(int frame, double percentage) {
                    }

                    @Override
                    public void onEnd() {
                    }
                });
                // The animation plays once from the bundled asset instead of looping.
                svgaImageView.setLoops(1);
                svgaImageView.setSource("svag_dynamic_accost.svga");
            }
        }
    }

    @Override
    public void onDynamicDetail(Dynamic dynamic) {
        DynamicNavigator.openDetail(this, dynamic);
    }

    @Override
    public void onDynamicUpdated(Dynamic dynamic) {
        DynamicNavigator.notifyUpdated(this, dynamic);
    }
}
