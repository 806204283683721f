/*
 * Binds a detail layout under a ConstraintLayout root: a close ImageButton, three ImageViews,
 * three LinearLayout rows and four TextViews, eleven child views in all. bind is the only factory,
 * and it builds an instance only after all eleven lookups succeed, so every public field is
 * non-null. There is no inflate method, so the caller must inflate the layout and pass its root
 * view. getRoot gives back the ConstraintLayout.
 */
package app.layouts;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

public final class SessionDetailBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private and exposed only through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final ImageView iconTwo;
    @NonNull
    public final ImageView iconThree;
    @NonNull
    public final LinearLayout rowOne;
    @NonNull
    public final LinearLayout rowTwo;
    @NonNull
    public final LinearLayout rowThree;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;

    /**
     * Private so that instances come only from bind, and bind passes only views that have passed
     * their null checks.
     */
    private SessionDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageButton closeButton,
            @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull LinearLayout rowOne,
            @NonNull LinearLayout rowTwo,
            @NonNull LinearLayout rowThree,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the eleven children one at a time with ViewBindings.findChildViewById, which
     * returns null for an ID not found under rootView. The order is close button, icons one to
     * three, rows one to three, then labels one to four. Each nested if goes on only when the
     * previous lookup hit, so the method stops at the first miss.
     */
    @NonNull
    public static SessionDetailBinding bind(@NonNull View rootView) {
        // viewId always holds the ID currently being sought; when a lookup fails, the exception
        // reads it after the nested ifs.
        int viewId = ViewIds.closeButton;
        ImageButton closeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
        if (closeButton != null) {
            viewId = ViewIds.iconOne;

            ImageView iconOne = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (iconOne != null) {
                viewId = ViewIds.iconTwo;

                ImageView iconTwo = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                if (iconTwo != null) {
                    viewId = ViewIds.iconThree;

                    ImageView iconThree = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                    if (iconThree != null) {
                        // Rows are checked only once all three icons exist. If iconThree is
                        // missing, the method stops before this point and viewId is still
                        // ViewIds.iconThree.
                        viewId = ViewIds.rowOne;

                        LinearLayout rowOne = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                        if (rowOne != null) {
                            viewId = ViewIds.rowTwo;

                            LinearLayout rowTwo = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                            if (rowTwo != null) {
                                viewId = ViewIds.rowThree;

                                LinearLayout rowThree = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                                if (rowThree != null) {
                                    // Labels come last, so a layout with all buttons, icons and
                                    // rows but no labelOne reports ViewIds.labelOne.
                                    viewId = ViewIds.labelOne;

                                    TextView labelOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                                    if (labelOne != null) {
                                        viewId = ViewIds.labelTwo;

                                        TextView labelTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                                        if (labelTwo != null) {
                                            viewId = ViewIds.labelThree;

                                            TextView labelThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                                            if (labelThree != null) {
                                                viewId = ViewIds.labelFour;

                                                TextView labelFour = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                                                if (labelFour != null) {
                                                    // The argument order follows the constructor, where
                                                    // three ImageViews, three LinearLayouts and four
                                                    // TextViews of the same type sit next to each other;
                                                    // a wrong order would compile and silently swap
                                                    // views.
                                                    return new SessionDetailBinding(
                                                            (ConstraintLayout) rootView,
                                                            closeButton,
                                                            iconOne,
                                                            iconTwo,
                                                            iconThree,
                                                            rowOne,
                                                            rowTwo,
                                                            rowThree,
                                                            labelOne,
                                                            labelTwo,
                                                            labelThree,
                                                            labelFour
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup; getResourceName turns the saved viewId into the
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
    }
}
