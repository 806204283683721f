/*
 * Collects the eight views of a scrolling screen under a NestedScrollView root: an AvatarView, a
 * back ImageButton, a divider, a ProgressBar, a RecyclerView, title and subtitle TextViews, and a
 * Toolbar. inflate inflates LayoutIds.layoutScreenScroll and hands the root to bind. bind checks
 * each view in turn and builds the binding only when all eight are found, so every field is
 * non-null. getRoot returns the NestedScrollView.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.feature_messaging.ui.common.AvatarView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ScreenScrollBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final ImageButton backButton;
    /**
     * Typed as a plain View, so its lookup needs no cast and any view type with the divider ID
     * will do.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so a caller cannot make an instance with null fields; bind passes only views it has
     * checked.
     */
    private ScreenScrollBinding(
            @NonNull NestedScrollView rootView,
            @NonNull AvatarView avatar,
            @NonNull ImageButton backButton,
            @NonNull View divider,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerList,
            @NonNull TextView titleLabel,
            @NonNull TextView subtitleLabel,
            @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.backButton = backButton;
        this.divider = divider;
        this.progressBar = progressBar;
        this.recyclerList = recyclerList;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Runs eight lookups through ViewBindings.findChildViewById, which searches below rootView and
     * returns null for an absent ID. Each nested if continues only on a hit, and viewId is set to
     * the next ID before each lookup. That way the exception always names the first missing view:
     * with avatar, back button, divider and progress bar present but no recycler list, viewId is
     * ViewIds.recyclerList at the throw. rootView is cast to NestedScrollView on success, so the
     * layout root must be one.
     */
    @NonNull
    public static ScreenScrollBinding bind(@NonNull View rootView) {
        int viewId = ViewIds.avatar;
        AvatarView avatar = (AvatarView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
        if (avatar != null) {
            viewId = ViewIds.backButton;

            ImageButton backButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (backButton != null) {
                viewId = ViewIds.divider;

                // The result is used as found, since the field is typed as View.
                View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                if (divider != null) {
                    viewId = ViewIds.progressBar;

                    ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                    if (progressBar != null) {
                        viewId = ViewIds.recyclerList;

                        RecyclerView recyclerList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                        if (recyclerList != null) {
                            viewId = ViewIds.title;

                            TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                            if (titleLabel != null) {
                                viewId = ViewIds.subtitle;

                                TextView subtitleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                                if (subtitleLabel != null) {
                                    viewId = ViewIds.toolbar;

                                    Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                                    if (toolbar != null) {
                                        // The order of these arguments must match the
                                        // constructor's parameter order, since two TextViews sit
                                        // side by side and would swap without any type error.
                                        return new ScreenScrollBinding(
                                                (NestedScrollView) rootView,
                                                avatar,
                                                backButton,
                                                divider,
                                                progressBar,
                                                recyclerList,
                                                titleLabel,
                                                subtitleLabel,
                                                toolbar
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID left in viewId into a readable name for the
        // message.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
    }

    @NonNull
    public static ScreenScrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the scroll view itself rather than the parent, while parent still
        // supplies layout parameters; attaching is done on the next lines.
        View root = inflater.inflate(LayoutIds.layoutScreenScroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout missing any of the eight IDs fails here through bind's exception.
        return bind(root);
    }
}
