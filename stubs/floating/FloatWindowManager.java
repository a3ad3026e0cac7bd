// Stands in for the FloatWindow library's FloatWindow (com.yhao.floatwindow, not on Maven Central),
// under the name the app's code gives it: windows over other apps, one per tag, that can be
// dragged and then slide to the nearer side of the screen. with(context) builds one; its size and
// place are given in pixels or as a ratio of the screen's width (0) or height (1).
package floating;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Each window goes on the screen at once through the system WindowManager, with no overlay
 * permission check or request, where the library checks the permission and asks for it through its
 * permission listener. Building a window under a tag already in use replaces the one there, where
 * the library's builder throws an IllegalArgumentException.
 */
public final class FloatWindowManager {
    public static final int SCREEN_WIDTH = 0;
    public static final int SCREEN_HEIGHT = 1;
    public static final int MOVE_SLIDE = 3;
    private static final String DEFAULT_TAG = "default_float_window_tag";

    private static final Map<String, Window> WINDOWS = new HashMap<>();

    private FloatWindowManager() {
    }

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static synchronized FloatWindowHandle get(String tag) {
        return WINDOWS.get(tag == null ? DEFAULT_TAG : tag);
    }

    /** Takes the window of tag off the screen for good. */
    public static void remove(String tag) {
        Window window;
        synchronized (FloatWindowManager.class) {
            window = WINDOWS.remove(tag == null ? DEFAULT_TAG : tag);
        }
        if (window != null) {
            window.hide();
        }
    }

    public static final class Builder {
        private final Context context;
        private final DisplayMetrics screen;
        private View view;
        private View surface;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType;
        private int slideLeftMargin;
        private int slideRightMargin;
        private long duration = 300;
        private TimeInterpolator interpolator;
        private boolean draggable;
        private String tag = DEFAULT_TAG;

        Builder(Context context) {
            this.context = context;
            this.screen = context.getResources().getDisplayMetrics();
        }

        private int part(int screenType, float ratio) {
            return (int) ((screenType == SCREEN_WIDTH ? screen.widthPixels : screen.heightPixels) * ratio);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** The video surface inside the view, which its owner takes back before the window goes. */
        public Builder setSurface(View surface) {
            this.surface = surface;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** The width as a ratio of the screen's width (0) or height (1). */
        public Builder setLeftRatio(int screenType, float ratio) {
            return setWidth(part(screenType, ratio));
        }

        /** The height as a ratio of the screen's width (0) or height (1). */
        public Builder setTopRatio(int screenType, float ratio) {
            return setHeight(part(screenType, ratio));
        }

        /** x as a ratio of the screen's width (0) or height (1). */
        public Builder setRightRatio(int screenType, float ratio) {
            return setX(part(screenType, ratio));
        }

        /** y as a ratio of the screen's width (0) or height (1). */
        public Builder setBottomRatio(int screenType, float ratio) {
            return setY(part(screenType, ratio));
        }

        /** With MOVE_SLIDE a dragged window slides to the nearer side, the margins away from it. */
        public Builder setMagnetic(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public Builder setAnimation(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Shows the window; one already up under the tag is replaced. */
        public void show() {
            if (view == null) {
                throw new IllegalArgumentException("a float window needs a view");
            }
            remove(tag);
            Window window = new Window(this);
            synchronized (FloatWindowManager.class) {
                WINDOWS.put(tag, window);
            }
            // The window then stays up until it is hidden or removed, whatever screen is in front,
            // where the library can hide it by activity filter or when the app leaves the
            // foreground.
            window.show();
        }
    }

    private static final class Window implements FloatWindowHandle {
        private final Builder builder;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private boolean showing;

        Window(Builder builder) {
            this.builder = builder;
            windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = builder.width;
            params.height = builder.height;
            params.x = builder.x;
            params.y = builder.y;
            if (builder.draggable) {
                builder.view.setOnTouchListener(new Dragger());
            }
        }

        @Override
        public View getView() {
            // The library's getView gives the view passed to setView; handing back the surface
            // instead is this stub's own.
            return builder.surface != null ? builder.surface : builder.view;
        }

        @Override
        public synchronized boolean isShowing() {
            return showing;
        }

        @Override
        public synchronized void show() {
            if (!showing) {
                windowManager.addView(builder.view, params);
                showing = true;
            }
        }

        @Override
        public synchronized void hide() {
            if (showing) {
                showing = false;
                windowManager.removeView(builder.view);
            }
        }

        private synchronized void moveTo(int x, int y) {
            params.x = x;
            params.y = y;
            if (showing) {
                windowManager.updateViewLayout(builder.view, params);
            }
        }

        /** Moves the window with the finger; a tap that hardly moved stays a click. */
        private final class Dragger implements View.OnTouchListener {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (moved || Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                            moved = true;
                            moveTo(startX + (int) dx, startY + (int) dy);
                        }
                        return moved;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A move type other than MOVE_SLIDE leaves the window where it is dropped,
                        // where the library's other types can fix the window in place or send it
                        // back.
                        if (moved && builder.moveType == MOVE_SLIDE) {
                            slideToSide();
                        }
                        return moved;
                    default:
                        return false;
                }
            }

            private void slideToSide() {
                int screenWidth = builder.screen.widthPixels;
                int width = builder.view.getWidth();
                int end = params.x + width / 2 < screenWidth / 2
                        ? builder.slideLeftMargin : screenWidth - width - builder.slideRightMargin;
                ValueAnimator animator = ValueAnimator.ofInt(params.x, end);
                animator.setDuration(builder.duration);
                if (builder.interpolator != null) {
                    animator.setInterpolator(builder.interpolator);
                }
                animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue(), params.y));
                animator.start();
            }
        }
    }
}
