package app.animation;

import android.view.View;

/**
 * Puts an item view back as it is when no entry animation touched it, for recycled views that
 * skip their animation.
 */
public final class ViewHelper {

    public static void reset(View view) {
        view.animate().cancel();
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
    }
}
