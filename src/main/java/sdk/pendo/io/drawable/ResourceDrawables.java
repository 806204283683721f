/*
 * Loads a drawable by resource id, first through the AppCompat-backed loader, optionally wrapped
 * in a given theme, and falls back to the framework loader when that fails. The two entry points
 * differ only in whether a separate resource context is used and whether a theme is passed. A
 * missing AppCompat class disables that path for every later call through a shared flag.
 */
package sdk.pendo.io.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import resources.CompatResources;

/**
 * Drawable factory that prefers AppCompat and falls back to framework loading.
 */
public final class ResourceDrawables {
    /**
     * Volatile because it is shared across threads; once cleared after a NoClassDefFoundError, all
     * later loads go straight to the framework path.
     */
    private static volatile boolean useAppCompat = true;

    public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
        return loadDrawable(context, context, resId, theme);
    }

    public static Drawable getDrawableWithFallback(Context context, Context resourceContext, int resId) {
        return loadDrawable(context, resourceContext, resId, null);
    }

    private static Drawable loadDrawable(Context context, Context resourceContext, int resId, Resources.Theme theme) {
        try {
            if (useAppCompat) {
                return loadAppCompatDrawable(resourceContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            useAppCompat = false;
        } catch (IllegalStateException e) {
            // An IllegalStateException for the app's own package is rethrown; for another
            // package's resources the drawable is loaded through ContextCompat instead, without
            // the theme.
            if (context.getPackageName().equals(resourceContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(resourceContext, resId);
        } catch (Resources.NotFoundException e) {
            // Fallback to framework loading.
        }
        // Without an explicit theme, the resource context's own theme resolves any themed
        // attributes.
        Resources.Theme resolvedTheme = theme == null ? resourceContext.getTheme() : theme;
        return loadFrameworkDrawable(resourceContext, resId, resolvedTheme);
    }

    private static Drawable loadFrameworkDrawable(Context context, int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    private static Drawable loadAppCompatDrawable(Context context, int resId, Resources.Theme theme) {
        // Wrapping the context is how the caller's theme reaches the AppCompat loader, which takes
        // only a context.
        Context resolvedContext = theme != null ? new ContextThemeWrapper(context, theme) : context;
        return CompatResources.getDrawable(resolvedContext, resId);
    }
}
