/*
 * Binds a layout whose root is a ShimmerFrameLayout containing a single line view, and exposes
 * both. bind casts the root to ShimmerFrameLayout, finds the line by ID, and throws a
 * NullPointerException naming that ID if it is absent. No inflate method is provided, so the view
 * tree must be inflated elsewhere.
 */
package app.binding;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.draderen.careworkerapp.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShimmerLineBinding implements ViewBinding {

@NonNull
private final ShimmerFrameLayout rootView;

/**
 * Refers to the same object as rootView. It is the root, cast once more, not a separately
 * looked-up child.
 */
@NonNull
public final ShimmerFrameLayout shimmerLayout;

@SuppressWarnings("unused")
@NonNull
public final android.view.View shimmerLine;

private ShimmerLineBinding(
        @NonNull ShimmerFrameLayout rootView,
        @NonNull ShimmerFrameLayout shimmerLayout,
        @NonNull android.view.View shimmerLine) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
    this.shimmerLine = shimmerLine;
}

@Override
@NonNull
public ShimmerFrameLayout getRoot() {
    return rootView;
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.ShimmerLineBinding bind(@NonNull android.view.View rootView) {
    // This cast runs before any lookup, so a root of the wrong type fails with ClassCastException
    // before any ID is checked.
    ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

    @IdRes int id;

    missingId: {

        id = R.id.shimmer_line;
        android.view.View shimmerLine = ViewBindings.findChildViewById(rootView, id);
        if (shimmerLine == null) {
            break missingId;
        }

        // The root is passed twice, once as rootView and once as shimmerLayout.
        return new ShimmerLineBinding((ShimmerFrameLayout) rootView, shimmerLayout, shimmerLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
