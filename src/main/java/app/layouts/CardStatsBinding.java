/*
 * Gives typed access to three TextViews inside a CardView root: a title, a value and a detail
 * label. bind is the only way to get an instance, and it succeeds only when all three labels are
 * found under the root. There is no inflate method, so the caller inflates the layout and passes
 * its root in.
 */
package app.layouts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import app.resources.ViewIds;

public final class CardStatsBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final CardView rootView;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView valueLabel;
    @NonNull
    public final TextView detailLabel;

    private CardStatsBinding(
            @NonNull CardView rootView,
            @NonNull TextView titleLabel,
            @NonNull TextView valueLabel,
            @NonNull TextView detailLabel
    ) {
        this.rootView = rootView;
        this.titleLabel = titleLabel;
        this.valueLabel = valueLabel;
        this.detailLabel = detailLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Three lookups run in order, and viewId tracks the ID being sought so that a failure reports
     * the right one. If the title and value labels are found but the third is not, the exception
     * names ViewIds.message. The root must be a CardView for the final cast.
     */
    @NonNull
    public static CardStatsBinding bind(@NonNull View rootView) {
        int viewId = ViewIds.primary;
        TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
        if (titleLabel != null) {
            viewId = ViewIds.value;

            TextView valueLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (valueLabel != null) {
                viewId = ViewIds.message;

                TextView detailLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
                if (detailLabel != null) {
                    return new CardStatsBinding(
                            (CardView) rootView,
                            titleLabel,
                            valueLabel,
                            detailLabel
                    );
                }
            }
        }
        // Only reached after a null lookup; the resource name of viewId goes into the message.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(viewId));
    }
}
