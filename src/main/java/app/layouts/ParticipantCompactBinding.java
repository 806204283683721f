/*
 * Binds the compact participant row: a ConstraintLayout root with a divider, an avatar and four
 * text views, without the timeText field that ParticipantBinding has. inflate creates the row and
 * forwards its root to bind. bind looks each view up by id and throws a NullPointerException
 * naming the first id that is missing. No view is looked up under ViewIds.labelText, so a compact
 * layout does not need that id.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.feature_messaging.ui.common.AvatarView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ParticipantCompactBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final View divider;

    @androidx.annotation.NonNull
    public final AvatarView avatar;

    @androidx.annotation.NonNull
    public final TextView titleText;

    @androidx.annotation.NonNull
    public final TextView subtitleText;

    /**
     * Filled from ViewIds.detailText, the id that ParticipantBinding stores in its statusText
     * field.
     */
    @androidx.annotation.NonNull
    public final TextView detailText;

    /**
     * Filled from ViewIds.timeText, the id that ParticipantBinding stores in its timeText field.
     */
    @androidx.annotation.NonNull
    public final TextView statusText;

    private ParticipantCompactBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull View divider,
            @androidx.annotation.NonNull AvatarView avatar, @androidx.annotation.NonNull TextView titleText,
            @androidx.annotation.NonNull TextView subtitleText, @androidx.annotation.NonNull TextView detailText,
            @androidx.annotation.NonNull TextView statusText) {
        this.root = root;
        this.divider = divider;
        this.avatar = avatar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.statusText = statusText;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static ParticipantCompactBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach the row; the parent only supplies layout parameters,
        // and a true attachToParent then calls addView on it, so the parent must not be null.
        View root = inflater.inflate(LayoutIds.participantCompact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ParticipantCompactBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // A break from any lookup exits here with id already set to that lookup's id. That id is
        // what the error below reports.
        missingId: {
        id = ViewIds.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            break missingId;
        }

        id = ViewIds.participantAvatar;
        AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar == null) {
            break missingId;
        }

        id = ViewIds.bodyText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ViewIds.subtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        id = ViewIds.detailText;
        TextView detailText = ViewBindings.findChildViewById(rootView, id);
        if (detailText == null) {
            break missingId;
        }

        id = ViewIds.timeText;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            break missingId;
        }

        // The root cast happens after every lookup, so a wrong root class fails with a
        // ClassCastException only once all six views were found.
        return new ParticipantCompactBinding((ConstraintLayout) rootView, divider, avatar, titleText, subtitleText, detailText, statusText);

        }

        // Turns the recorded id into its resource name so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
