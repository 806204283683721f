/*
 * Shows image load results in a view and keeps animated drawables running only while the lifecycle
 * owner is started. Every load callback goes through applyResource, which stops the old drawable,
 * installs the new one and then applies the started flag. onStart and onStop flip that flag.
 * Subclasses supply getDrawable2 and setDrawable.
 */
package app.image;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import handleOfflineSync.ViewLifecycleTarget;

import app.image4.DrawableImage;
import app.image4.ImageResultsKt;

public abstract class AnimatedDrawableTarget<T extends View> implements ViewTarget<T>, ViewLifecycleTarget, DefaultLifecycleObserver {
    /**
     * False until onStart is called.
     */
    private boolean started;

    @Override
    public abstract Drawable getDrawable2();

    public abstract void setDrawable(Drawable drawable);

    @Override
    public void onLoadStart(DrawableImage result) {
        applyResource(result);
    }

    @Override
    public void onLoadSuccess(DrawableImage result) {
        applyResource(result);
    }

    @Override
    public void onLoadFailed(DrawableImage result) {
        applyResource(result);
    }

    // Starts or stops the current drawable's animation to match the lifecycle state.
    protected final void updateAnimation() {
        Drawable current = getDrawable2();
        // A null or non-animatable drawable is left alone.
        Animatable animatable = current instanceof Animatable ? (Animatable) current : null;
        if (animatable == null) {
            return;
        }
        if (this.started) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }

    protected final void applyResource(DrawableImage resource) {
        Drawable drawable;
        if (resource != null) {
            // Needs getView to be non-null here to read its resources.
            drawable = ImageResultsKt.toDrawable(resource, getView().getResources());
        } else {
            drawable = null;
        }
        Drawable drawable2 = getDrawable2();
        Animatable animatable = drawable2 instanceof Animatable ? (Animatable) drawable2 : null;
        if (animatable != null) {
            // Stops the outgoing drawable so it does not keep animating after it is replaced.
            animatable.stop();
        }
        setDrawable(drawable);
        // The new drawable starts only if the owner is started.
        updateAnimation();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        this.started = true;
        updateAnimation();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        this.started = false;
        updateAnimation();
    }
}
