package app.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Loads drawables through AppCompat first and falls back to ResourcesCompat.
 */
public final class DrawableLoader {

    /** Try to load from Compat, if it fails then re-try normally */
    public static volatile boolean enabled = true;

    /**
     * Both context arguments are the same here, so an IllegalStateException from AppCompat is
     * always rethrown.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int id, @Nullable Resources.Theme theme) {
        return loadDrawable(context, context, id, theme);
    }

    /**
     * No theme is passed, so the fallback path uses context's own theme.
     */
    public static Drawable getDrawableWithoutTheme(Context superContext, Context context, @DrawableRes int id) {
        return loadDrawable(superContext, context, id, null);
    }

    /**
     * Create a new drawable using the given id.
     * @param superContext get package name
     * @param context load context
     * @param id the image id
     * @param theme the theme
     */
    public static Drawable loadDrawable(Context superContext, Context context, @DrawableRes int id, @Nullable Resources.Theme theme) {
        // Order matters. NoClassDefFoundError turns AppCompat off for every later call on all
        // threads (the flag is volatile). NotFoundException falls through to the ResourcesCompat
        // path below.
        try {
            if(enabled) {
                return getDrawableFromAppCompat(context, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            // if this fails, we will never attempt to add it again
            enabled = false;
        } catch (IllegalStateException e) {
            // Rethrown only when both contexts report the same package. For a foreign package the
            // drawable comes from ContextCompat instead.
            if(superContext.getPackageName().equals(context.getPackageName())) {
                throw e;
            }
            // this fails if the resource is not part of the package of the context,
            // so re-try using Context.getDrawable
            return ContextCompat.getDrawable(context, id);
        } catch (Resources.NotFoundException e) {
            // was not found in compat, continue emulation
        }

        // With no theme given, the loading context's theme is used.
        if(theme == null) {
            theme = context.getTheme();
        }
        return getDrawableFromResources(context, id, theme);
    }

    public static Drawable getDrawableFromAppCompat(Context _context, @DrawableRes int id, @Nullable Resources.Theme theme) {
        Context context = _context;
        // AppCompatResources takes no theme argument, so the theme is applied by wrapping the
        // context.
        if(theme != null) {
            context = new ContextThemeWrapper(_context, theme);
        }
        return AppCompatResources.getDrawable(context, id);
    }

    public static Drawable getDrawableFromResources(Context context, @DrawableRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), id, theme);
    }
}
