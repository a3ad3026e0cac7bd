/*
 * Routes ten alpha and transform setters for an Android View either through ViewProxy or straight
 * to the View's own setters, choosing on each call by the static ViewProxy.useProxy flag. Every
 * outer method has the same shape: it checks the flag, then either wraps the view and calls the
 * matching setter on the wrapper, or hands off to the nested LegacyViewProperty, which calls the
 * platform setter directly. No state is kept here; the flag is the only shared input.
 */
package compat;

import android.view.View;

import viewproxy.ViewProxy;

/**
 * Sets view properties through the proxy when one is needed, otherwise directly on the view.
 */
public final class ViewPropertyCompat {
    public static void setAlpha(View view, float value) {
        // The flag is read fresh on every call, so changing it reroutes later calls with no setup.
        // Each setter below follows this same branch.
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setAlpha(value);
        } else {
            // The proxy branch is skipped entirely here, so nothing from ViewProxy.wrap is created
            // on this path.
            LegacyViewProperty.setAlpha(view, value);
        }
    }

    public static void setScaleX(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setScaleX(value);
        } else {
            LegacyViewProperty.setScaleX(view, value);
        }
    }

    public static void setScaleY(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setScaleY(value);
        } else {
            LegacyViewProperty.setScaleY(view, value);
        }
    }

    public static void setRotationX(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setRotationX(value);
        } else {
            LegacyViewProperty.setRotationX(view, value);
        }
    }

    public static void setRotationY(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setRotationY(value);
        } else {
            LegacyViewProperty.setRotationY(view, value);
        }
    }

    public static void setPivotY(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setPivotY(value);
        } else {
            LegacyViewProperty.setPivotY(view, value);
        }
    }

    public static void setPivotX(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setPivotX(value);
        } else {
            LegacyViewProperty.setPivotX(view, value);
        }
    }

    public static void setTranslationX(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setTranslationX(value);
        } else {
            LegacyViewProperty.setTranslationX(view, value);
        }
    }

    public static void setTranslationY(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setTranslationY(value);
        } else {
            LegacyViewProperty.setTranslationY(view, value);
        }
    }

    public static void setRotation(View view, float value) {
        if (ViewProxy.useProxy) {
            ViewProxy.wrap(view).setRotation(value);
        } else {
            LegacyViewProperty.setRotation(view, value);
        }
    }

    /**
     * One-line pass-throughs to the platform View setters, used when no proxy is wanted. A null
     * target throws NullPointerException at the setter call, because nothing here checks for null.
     */
    public static final class LegacyViewProperty {
        public static void setAlpha(View target, float value) {
            target.setAlpha(value);
        }

        public static void setScaleX(View target, float value) {
            target.setScaleX(value);
        }

        public static void setScaleY(View target, float value) {
            target.setScaleY(value);
        }

        public static void setRotationX(View target, float value) {
            target.setRotationX(value);
        }

        public static void setRotationY(View target, float value) {
            target.setRotationY(value);
        }

        public static void setPivotY(View target, float value) {
            target.setPivotY(value);
        }

        public static void setPivotX(View target, float value) {
            target.setPivotX(value);
        }

        public static void setTranslationX(View target, float value) {
            target.setTranslationX(value);
        }

        public static void setTranslationY(View target, float value) {
            target.setTranslationY(value);
        }

        public static void setRotation(View target, float value) {
            target.setRotation(value);
        }
    }
}
