/*
 * Wraps a contact row whose root must be a ConstraintLayout, and exposes its avatar and two text
 * views as final fields. inflate creates the row and hands the new root to bind, or a caller can
 * pass an existing root to bind directly. bind looks each child up by id in a fixed order and
 * stops at the first one that is absent.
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

public final class ContactItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final AvatarView avatar;

    @androidx.annotation.NonNull
    public final TextView nameText;

    @androidx.annotation.NonNull
    public final TextView subtitleText;

    private ContactItemBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull AvatarView avatar,
            @androidx.annotation.NonNull TextView nameText, @androidx.annotation.NonNull TextView subtitleText) {
        this.root = root;
        this.avatar = avatar;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static ContactItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always given false, so the parent, when present, only supplies layout
        // parameters. Attachment happens below and only on request, which means a true
        // attachToParent needs a non-null parent for addView to work.
        View root = inflater.inflate(LayoutIds.contactItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ContactItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each lookup writes id before it searches, so a break out of this block leaves id naming
        // the first absent view. For example, if the name text is missing, the break happens with
        // id equal to ViewIds.contactName, and the avatar that was already found is dropped.
        missingId: {
        id = ViewIds.contactAvatar;
        AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar == null) {
            break missingId;
        }

        id = ViewIds.contactName;
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
            break missingId;
        }

        id = ViewIds.contactSubtitle;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        // The root is cast only after all three lookups succeed, so a root of another class shows
        // up as a ClassCastException instead of the missing-id error.
        return new ContactItemBinding((ConstraintLayout) rootView, avatar, nameText, subtitleText);

        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
