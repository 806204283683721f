package app.layouts;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding for the shimmer shown under a bot message while its answer is still streaming in. Like
 * ShimmerPlaceholderBinding it only wraps a view that is already inflated.
 */
public final class PinnedIndicatorBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ShimmerFrameLayout root;

    @androidx.annotation.NonNull
    public final ShimmerFrameLayout shimmerLayout;

    private PinnedIndicatorBinding(@androidx.annotation.NonNull ShimmerFrameLayout root,
            @androidx.annotation.NonNull ShimmerFrameLayout shimmerLayout) {
        this.root = root;
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    @androidx.annotation.NonNull
    public ShimmerFrameLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static PinnedIndicatorBinding bind(@androidx.annotation.NonNull View rootView) {
        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;
        return new PinnedIndicatorBinding(shimmerLayout, shimmerLayout);
    }
}
