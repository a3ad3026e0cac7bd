/*
 * Shows one user's list of dynamics on the user detail screen, with a DynamicPresenter that
 * fetches pages and holds the items and a DynamicAdapter that draws them from that presenter. A
 * caller starts it with loadUserDynamics, which sets the user id and, when the adapter exists,
 * shows delete controls for the presenter's own user before loading the first page. The presenter
 * answers through onDataChanged, playAccostAnimation and updateLike. Like changes made in another
 * screen come back through onActivityResult, and an EventBus integer message refreshes the whole
 * list. Audio played by the adapter is stopped or paused on refresh, pause, resume and destroy.
 */
package peltelor.userdynamic;

import svga.dynamic.PlaybackCallback;

import app.presenter.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.userdetail.dynamic.DynamicAdapter;
import app.userdetail.dynamic.DynamicPresenter;
import app.userdetail.dynamic.DynamicView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.SimpleCoreActivity;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import peltelor.userdetail.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人详情-个人动态列表
 */
public class UserDynamicFragment extends BaseFragment implements DynamicView {
    public SwipeRecyclerView recyclerView;

    public DynamicPresenter presenter;
    public DynamicAdapter adapter;
    /**
     * Receives the total entry count after each full list reload; may stay null, in which case
     * totals are not reported.
     */
    public OnTotalChangedListener countListener;

    public void loadUserDynamics(int uid, OnTotalChangedListener listener) {
        this.countListener = listener;
        // Makes sure the presenter exists before the user id is set, since this can be called
        // before anything else has created it.
        getPresenter();
        presenter.setUserId(uid);
        if (adapter != null) {
            // Delete controls appear only when the requested uid equals the id of the presenter's
            // user; if the adapter is not built yet this step is skipped.
            adapter.setShowDelete(uid == presenter.getUser().getId());
        }
        loadFirstPage();
    }

    @Subscribe
    public void onEventMainThread(Integer msgWhat) {
        // Only the value 18 is handled: the presenter re-reads its data and every row is redrawn;
        // any other integer is ignored.
        if (msgWhat == 18 && adapter != null) {
            presenter.updateData();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_user_dynamic);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The pull-to-refresh gesture is turned off, so gestures here only load further pages.
        smartRefreshLayout.setEnableRefresh(false);
        initRecyclerView();
        // Paired with the unregister call in onDestroy; without it the bus would keep delivering
        // to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity baseActivity) {
        baseActivity.registerActivityResult(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("jdoe", "onActivityResult");
        // Handles only request code 25 with result 200 and non-null extras, copying the returned
        // like flag and count onto the item at ADAPTER_POSITION.
        if (25 == requestCode
                && resultCode == 200 && data.getExtras() != null) {
            /**
             *点赞 回调刷新
             */
            int position = data.getExtras().getInt("ADAPTER_POSITION");
            String likeNum = data.getExtras().getString("LIKE_NUM");
            boolean islike = data.getExtras().getBoolean("IS_LIKE");


            // If the presenter has no item at the returned position, the result is dropped and
            // nothing is redrawn.
            if (presenter.getDynamic(position) == null) {
                return;
            }
            presenter.getDynamic(position).setIs_like(islike);
            presenter.getDynamic(position).setLike_num(likeNum);
            if (adapter != null) {
                // Only the affected row is rebound, so the rest of the list keeps its state.
                adapter.notifyItemChanged(position);
            }
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.getNextPage();

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Audio still playing is stopped before the rows it belongs to are reloaded.
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.stopAudio();
        }
        presenter.getFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.pauseAudio();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.pauseAudio();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.stopAudio();
        }
    }

    public void initRecyclerView() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // Removing the item animator lets notifyItemChanged rebind a row in place without a change
        // cross-fade.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        // The adapter is given the presenter, and reads the list items through it.
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onDataChanged(boolean refresh, int index) {
        // Ends the loading state, passing the presenter's last-page flag so further page loads can
        // be stopped.
        requestDataFinish(presenter.getListP().isLastPaged());
        setVisibility(R.id.tv_empty, refresh);

        if (adapter == null) return;
        // Index -1 means the whole list changed: every row is redrawn and the new total is
        // reported. Any other index, such as 3, redraws only row 3 and does not notify the total
        // listener.
        if (index == -1) {
            adapter.notifyDataSetChanged();
            if (countListener != null) {
                countListener.onTotalChanged(presenter.getListP().getTotal_entries());
            }
        } else {
            adapter.notifyItemChanged(index);
        }
    }

    public void loadFirstPage() {
        getPresenter();
        presenter.getFirstPage();
    }


    @Override
    public void playAccostAnimation(boolean isFollow, final int position) {
        if (recyclerView != null) {
            // findViewByPosition returns null for rows not laid out on screen, and then nothing is
            // animated.
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                SVGAImageView svgaImageView = view.findViewById(R.id.svga_accost);
                final AnsenTextView iv = view.findViewById(R.id.iv_svga_container);
                // The container is deselected first and selected again only when playback starts,
                // so its selected state switches in step with the animation.
                iv.setSelected(false);
                svgaImageView.setCallback(new PlaybackCallback() {

                    @Override
                    public void onStart() {
                        iv.setSelected(true);
                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void onProgress(int frame, double percentage) {
                    }

                    @Override
                    public void onPause() {
                    }
                });

                // The animation plays a single time.
                svgaImageView.setLoops(1);
                svgaImageView.setSource("svag_dynamic_accost.svga");
            }
        }
    }


    @Override
    public void updateLike(boolean isLike, final int position) {
        if (recyclerView != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                SVGAImageView svgaImageView = view.findViewById(R.id.svga_like);
                final AnsenImageView iv = view.findViewById(R.id.iv_like);
                AnsenTextView tv_like = view.findViewById(R.id.tv_like);
                // The like count text is written at once from the presenter's item, while the icon
                // stays hidden until the animation starts and then reappears selected.
                tv_like.setText(presenter.getDynamic(position).getLike_num());
                iv.setSelected(false);
                iv.setVisibility(View.INVISIBLE);
                svgaImageView.setCallback(new PlaybackCallback() {
                    @Override
                    public void onStart() {
                        iv.setVisibility(View.VISIBLE);
                        iv.setSelected(true);
                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void onProgress(int frame, double percentage) {
                    }

                    @Override
                    public void onPause() {
                    }
                });

                svgaImageView.setLoops(1);
                svgaImageView.setSource("svag_dynamic_like.svga");
            }
        }
    }

    /**
     * 动态总数变化回调
     */
    public interface OnTotalChangedListener {
        void onTotalChanged(int total);
    }
}
