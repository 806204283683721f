/*
 * Binds the summary card layout: a CardView root holding title, subtitle and value TextViews.
 * inflate inflates LayoutIds.layoutCardSummary and passes the new root to bind. bind looks up the
 * three labels and returns an instance only if all of them exist, so the fields are never null.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CardSummaryBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final CardView rootView;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final TextView valueLabel;

    private CardSummaryBinding(
            @NonNull CardView rootView,
            @NonNull TextView titleLabel,
            @NonNull TextView subtitleLabel,
            @NonNull TextView valueLabel
    ) {
        this.rootView = rootView;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.valueLabel = valueLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * The labels are sought in the order title, subtitle, value, and viewId is updated before each
     * lookup. So a missing subtitle ends the method with viewId equal to ViewIds.summarySubtitle,
     * and that name appears in the exception. rootView is cast to CardView once all three are
     * found.
     */
    @NonNull
    public static CardSummaryBinding bind(@NonNull View rootView) {
        int viewId = ViewIds.summaryTitle;
        TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
        if (titleLabel != null) {
            viewId = ViewIds.summarySubtitle;

            TextView subtitleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (subtitleLabel != null) {
                viewId = ViewIds.message;

                TextView valueLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                if (valueLabel != null) {
                    return new CardSummaryBinding(
                            (CardView) rootView,
                            titleLabel,
                            subtitleLabel,
                            valueLabel
                    );
                }
            }
        }
        // getResourceName turns the numeric ID in viewId into the resource name for the message.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
    }

    @NonNull
    public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the card's own root; parent only lends layout
        // parameters, and attaching is left to the lines below.
        View root = inflater.inflate(LayoutIds.layoutCardSummary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws here if the inflated layout lacks one of the three label IDs.
        return bind(root);
    }
}
