/*
 * Wraps another RecyclerView adapter and fades each item view it animates from startAlpha up to
 * full opacity, while the base class decides when to animate; the one-argument constructor starts
 * from fully transparent.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlphaInAdapter extends BaseAnimationAdapter {
    public final float startAlpha;

    public AlphaInAdapter(RecyclerView.Adapter adapter) {
        this(adapter, 0F);
    }

    public AlphaInAdapter(RecyclerView.Adapter adapter, float startAlpha) {
        super(adapter);
        this.startAlpha = startAlpha;
    }

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", this.startAlpha, 1.0F)};
    }
}
