/*
 * Decorates an existing RecyclerView adapter: data, view-type, lifecycle and observer calls are
 * forwarded to the wrapped adapter, and after each bind the item view is animated with the
 * Animators a subclass builds. lastPosition and firstOnly together decide whether a bind animates,
 * so with the default settings each position animates once while scrolling forward.
 */
package app.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the forwarded calls; observers are registered on both this adapter and the wrapped
     * one, so change notifications the wrapped adapter sends reach the RecyclerView.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    //动画持续时间
    public int duration = 250;
    //动画插补器
    public Interpolator interpolator = new LinearInterpolator();
    //最后一个执行过动画的位置
    public int lastPosition = -1;
    //是否只在条目首次出现时执行动画
    public boolean firstOnly = true;

    public BaseAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        wrappedAdapter = adapter;
    }

    /**
     * Called for each bind that animates, with the item's root view; every returned Animator gets
     * the duration and is started.
     */
    public abstract Animator[] getAnimators(View view);

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
        int position2 = holder.getAdapterPosition();
        // With firstOnly true, only a position beyond the highest one animated so far runs: from
        // -1, binding 0 animates and sets lastPosition to 0, but rebinding 0 after scrolling to 3
        // fails 0 > 3 and takes the reset branch.
        if (!firstOnly || position2 > lastPosition) {
            for (Animator animator : getAnimators(holder.itemView)) {
                animator.setDuration(duration).start();
                animator.setInterpolator(interpolator);
            }
            lastPosition = position2;
        } else {
            // Items that do not animate go to ViewHelper.reset instead, since a recycled view may
            // still carry properties an earlier animation set.
            ViewHelper.reset(holder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Here the wrapped adapter sees the recycle before the base class does, the reverse order
        // of the other forwarding methods.
        wrappedAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }
}
