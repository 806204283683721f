/*
 * Binds a ConstraintLayout that holds a ListView and a TextView, found under ViewIds.list and
 * ViewIds.subtitle. bind returns an instance only when both are present, which keeps both fields
 * non-null. The class has no inflate method, so it binds a view tree the caller has already
 * inflated.
 */
package app.layouts;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

public final class ListLayoutBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ListView list;
    @NonNull
    public final TextView label;

    private ListLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ListView list,
            @NonNull TextView label
    ) {
        this.rootView = rootView;
        this.list = list;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The list is looked up first and the label second, and viewId follows along. If the list
     * exists but the label does not, the exception names ViewIds.subtitle. rootView must be a
     * ConstraintLayout.
     */
    @NonNull
    public static ListLayoutBinding bind(@NonNull View rootView) {
        int viewId = ViewIds.list;
        ListView list = (ListView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
        if (list != null) {
            viewId = ViewIds.subtitle;

            TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (label != null) {
                return new ListLayoutBinding(
                        (ConstraintLayout) rootView,
                        list,
                        label
                );
            }
        }
        // The message carries the resource name of the one ID that failed.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
    }
}
