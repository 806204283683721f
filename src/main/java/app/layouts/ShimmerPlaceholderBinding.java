/*
 * Binds a shimmer placeholder whose root is itself a ShimmerFrameLayout holding one required
 * placeholder child. There is no inflate method; ConversationItemBinding calls bind on an
 * already-inflated view found under its typing-indicator id.
 */
package app.layouts;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.resources.ViewIds;

public final class ShimmerPlaceholderBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ShimmerFrameLayout root;

    @androidx.annotation.NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @androidx.annotation.NonNull
    public final View placeholder;

    private ShimmerPlaceholderBinding(@androidx.annotation.NonNull ShimmerFrameLayout root, @androidx.annotation.NonNull ShimmerFrameLayout shimmerLayout,
            @androidx.annotation.NonNull View placeholder) {
        this.root = root;
        this.shimmerLayout = shimmerLayout;
        this.placeholder = placeholder;
    }

    @Override
    @androidx.annotation.NonNull
    public ShimmerFrameLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static ShimmerPlaceholderBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The cast comes first, so a root of another class fails with a ClassCastException before
        // the placeholder is searched.
        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

        id = ViewIds.placeholder;
        View placeholderView = ViewBindings.findChildViewById(rootView, id);
        // With a single lookup no labeled block is needed, so the missing-view error is thrown
        // right here with the placeholder id's resource name.
        if (placeholderView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The one root object fills both the root and shimmerLayout parameters, so getRoot() and
        // shimmerLayout return the same view.
        return new ShimmerPlaceholderBinding(shimmerLayout, shimmerLayout, placeholderView);
    }
}
