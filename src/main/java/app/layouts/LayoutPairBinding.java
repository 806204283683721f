/*
 * Binds a ConstraintLayout whose children include a left TextView and a right TextView, found by
 * ViewIds.leftText and ViewIds.rightText. bind is the only factory, and it returns an instance
 * only when both labels are present, so neither field is null. Callers inflate the layout
 * themselves and pass its root to bind.
 */
package app.layouts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

public final class LayoutPairBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView leftLabel;
    @NonNull
    public final TextView rightLabel;

    private LayoutPairBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView leftLabel,
            @NonNull TextView rightLabel
    ) {
        this.rootView = rootView;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * viewId is set before each lookup, so a missing right label gives an exception that names
     * ViewIds.rightText. The root must be a ConstraintLayout for the final cast to succeed.
     */
    @NonNull
    public static LayoutPairBinding bind(@NonNull View rootView) {
        int viewId = ViewIds.leftText;
        TextView leftLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
        if (leftLabel != null) {
            viewId = ViewIds.rightText;

            TextView rightLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (rightLabel != null) {
                return new LayoutPairBinding(
                        (ConstraintLayout) rootView,
                        leftLabel,
                        rightLabel
                );
            }
        }
        // Reached only after a null lookup; viewId holds the ID that was missing.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
    }
}
