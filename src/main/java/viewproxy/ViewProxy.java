/*
 * Emulates View's transform properties by installing itself as the view's zero-duration,
 * fill-after Animation and building the Transformation each frame from stored values. wrap keeps
 * one proxy per view and makes a new one whenever the view's animation is no longer that proxy.
 * Each setter stores its value and invalidates the view, so the next draw runs applyTransformation
 * with it. The view is held weakly; once it is collected, setters and drawing do nothing.
 */
package viewproxy;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, scale, rotation, pivot and translation to a view as a transformation at draw
 * time, for platforms whose View has no such properties. The view's own properties are left
 * alone.
 */
public final class ViewProxy extends Animation {

    /**
     * True where View lacks the property setters (before API 11); may be changed at run time.
     */
    public static boolean useProxy = Build.VERSION.SDK_INT < 11;

    /**
     * Weak keys let a view be collected; the proxy refers to its view only through a
     * WeakReference, so the value does not keep its key alive.
     */
    private static final WeakHashMap<View, ViewProxy> PROXIES = new WeakHashMap<>();

    private final WeakReference<View> view;
    private final Camera camera = new Camera();
    /**
     * Set by either pivot setter and never cleared; until then the pivot is the view's centre,
     * taken from its current size on each draw.
     */
    private boolean hasPivot;
    private float alpha = 1;
    private float pivotX;
    private float pivotY;
    private float rotation;
    private float rotationX;
    private float rotationY;
    private float scaleX = 1;
    private float scaleY = 1;
    private float translationX;
    private float translationY;

    /**
     * The view's proxy, made and set as its animation on first use.
     */
    public static ViewProxy wrap(View view) {
        ViewProxy proxy = PROXIES.get(view);
        // A proxy that is no longer the view's animation would not be applied, so a fresh one
        // replaces it, starting again from default values.
        if (proxy == null || proxy != view.getAnimation()) {
            proxy = new ViewProxy(view);
            PROXIES.put(view, proxy);
        }
        return proxy;
    }

    private ViewProxy(View view) {
        // Zero duration with fill-after keeps the transformation applied after the animation ends,
        // so the values hold between draws.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.view = new WeakReference<>(view);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public void setPivotX(float pivotX) {
        hasPivot = true;
        this.pivotX = pivotX;
        invalidate();
    }

    public void setPivotY(float pivotY) {
        hasPivot = true;
        this.pivotY = pivotY;
        invalidate();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidate();
    }

    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
        invalidate();
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
        invalidate();
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        invalidate();
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        invalidate();
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
        invalidate();
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
        invalidate();
    }

    private void invalidate() {
        View target = view.get();
        if (target != null) {
            target.invalidate();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View target = view.get();
        if (target == null) {
            return;
        }
        t.setAlpha(alpha);
        Matrix m = t.getMatrix();
        float w = target.getWidth();
        float h = target.getHeight();
        // without a pivot set, scale and rotation turn about the centre
        float pX = hasPivot ? pivotX : w / 2f;
        float pY = hasPivot ? pivotY : h / 2f;
        // Any X or Y rotation takes the camera path, where the Z rotation is folded into the same
        // camera matrix. Otherwise a plain 2D rotation about the pivot is used.
        if (rotationX != 0 || rotationY != 0) {
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotation);
            camera.getMatrix(m);
            camera.restore();
            // The camera matrix turns about the origin, so it is shifted to the pivot. For
            // example, a 100×50 view with no pivot turns about (50, 25).
            m.preTranslate(-pX, -pY);
            m.postTranslate(pX, pY);
        } else if (rotation != 0) {
            m.postRotate(rotation, pX, pY);
        }
        // Scale follows rotation about the same pivot. For example, scaleX 2 on a 100-wide view
        // maps x 0 to -50 and x 100 to 150.
        if (scaleX != 1 || scaleY != 1) {
            m.postScale(scaleX, scaleY, pX, pY);
        }
        // Translation comes last, so it moves the rotated and scaled view without being scaled
        // itself.
        m.postTranslate(translationX, translationY);
    }
}
