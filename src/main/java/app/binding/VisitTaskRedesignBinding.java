/*
 * Holds typed references to the twelve views of the redesigned visit task row: name, description
 * and status text views, comment and multiple icons, a draft button, and the nested layouts that
 * group them. inflate creates the layout and passes its root to bind. bind resolves every child by
 * ID in a fixed order and builds the binding only when all twelve exist. Otherwise it throws a
 * NullPointerException that names the first missing ID. All fields are final and set once, so one
 * binding maps to exactly one view tree.
 */
package app.binding;

import android.view.LayoutInflater;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VisitTaskRedesignBinding implements ViewBinding {

/**
 * The top-level ConstraintLayout returned by getRoot. It is a separate object from contentLayout
 * and nameLayout, which are found by ID inside it.
 */
@NonNull
private final androidx.constraintlayout.widget.ConstraintLayout rootView;

@NonNull
public final android.widget.ImageView commentImageView;

@NonNull
public final android.widget.LinearLayout containerLayout;

@NonNull
public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

@NonNull
public final com.draderen.careworkerapp.views.widgets.text.ACTextView descriptionTextView;

@NonNull
public final com.draderen.careworkerapp.views.widgets.text.ACTextView formStatusSecondTextView;

@NonNull
public final com.draderen.careworkerapp.views.widgets.text.ACTextView formStatusTextView;

@SuppressWarnings("unused")
@NonNull
public final com.draderen.careworkerapp.views.widgets.text.ACTextView isRequiredTextView;

@NonNull
public final android.widget.ImageView multipleImageView;

@SuppressWarnings("unused")
@NonNull
public final androidx.constraintlayout.widget.ConstraintLayout nameLayout;

@NonNull
public final com.draderen.careworkerapp.views.widgets.text.ACTextView nameTextView;

@NonNull
public final android.widget.Button seeDraftButton;

@NonNull
public final android.widget.LinearLayout statusLine;

private VisitTaskRedesignBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull android.widget.ImageView commentImageView,
        @NonNull android.widget.LinearLayout containerLayout,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
        @NonNull com.draderen.careworkerapp.views.widgets.text.ACTextView descriptionTextView,
        @NonNull com.draderen.careworkerapp.views.widgets.text.ACTextView formStatusSecondTextView,
        @NonNull com.draderen.careworkerapp.views.widgets.text.ACTextView formStatusTextView,
        @NonNull com.draderen.careworkerapp.views.widgets.text.ACTextView isRequiredTextView,
        @NonNull android.widget.ImageView multipleImageView,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout nameLayout,
        @NonNull com.draderen.careworkerapp.views.widgets.text.ACTextView nameTextView,
        @NonNull android.widget.Button seeDraftButton, @NonNull android.widget.LinearLayout statusLine) {
    this.rootView = rootView;
    this.commentImageView = commentImageView;
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.descriptionTextView = descriptionTextView;
    this.formStatusSecondTextView = formStatusSecondTextView;
    this.formStatusTextView = formStatusTextView;
    this.isRequiredTextView = isRequiredTextView;
    this.multipleImageView = multipleImageView;
    this.nameLayout = nameLayout;
    this.nameTextView = nameTextView;
    this.seeDraftButton = seeDraftButton;
    this.statusLine = statusLine;
}

@Override
@NonNull
public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static app.binding.VisitTaskRedesignBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent for its layout params but left unattached. It is added
    // below only when attachToParent is true, and that path needs a non-null parent.
    android.view.View root = inflater.inflate(R.layout.layout_careplan2_visit_task_redesign, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.VisitTaskRedesignBinding bind(@NonNull android.view.View rootView) {

    // Set before each lookup, so when one fails it still holds the ID of the missing view for the
    // error message.
    @IdRes int id;

    // Each null lookup breaks out of this labeled block to the throw, skipping the constructor.
    // Lookups go from the comment icon to the status line, so only the earliest missing view in
    // that order is named.
    missingId: {

        id = R.id.comment_image_view;
        android.widget.ImageView commentImageView = ViewBindings.findChildViewById(rootView, id);
        if (commentImageView == null) {
            break missingId;
        }

        id = R.id.container_layout;
        android.widget.LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
        if (containerLayout == null) {
            break missingId;
        }

        // Found by ID like the other children, even though it has the same type as the root.
        id = R.id.content_layout;
        androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }

        id = R.id.description_text_view;
        com.draderen.careworkerapp.views.widgets.text.ACTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
        if (descriptionTextView == null) {
            break missingId;
        }

        // The two form status text views use separate IDs, and each must be present for the
        // binding to be built.
        id = R.id.form_status_second_text_view;
        com.draderen.careworkerapp.views.widgets.text.ACTextView formStatusSecondTextView = ViewBindings.findChildViewById(rootView, id);
        if (formStatusSecondTextView == null) {
            break missingId;
        }

        id = R.id.form_status_text_view;
        com.draderen.careworkerapp.views.widgets.text.ACTextView formStatusTextView = ViewBindings.findChildViewById(rootView, id);
        if (formStatusTextView == null) {
            break missingId;
        }

        id = R.id.is_required_text_view;
        com.draderen.careworkerapp.views.widgets.text.ACTextView isRequiredTextView = ViewBindings.findChildViewById(rootView, id);
        if (isRequiredTextView == null) {
            break missingId;
        }

        id = R.id.multiple_image_view;
        android.widget.ImageView multipleImageView = ViewBindings.findChildViewById(rootView, id);
        if (multipleImageView == null) {
            break missingId;
        }

        id = R.id.name_layout;
        androidx.constraintlayout.widget.ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
        if (nameLayout == null) {
            break missingId;
        }

        id = R.id.name_text_view;
        com.draderen.careworkerapp.views.widgets.text.ACTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
        if (nameTextView == null) {
            break missingId;
        }

        // The draft button is required like every other view. A layout variant without it makes
        // bind throw instead of leaving the field null.
        id = R.id.see_draft_button;
        android.widget.Button seeDraftButton = ViewBindings.findChildViewById(rootView, id);
        if (seeDraftButton == null) {
            break missingId;
        }

        id = R.id.status_line;
        android.widget.LinearLayout statusLine = ViewBindings.findChildViewById(rootView, id);
        if (statusLine == null) {
            break missingId;
        }

        // Reached only after all twelve lookups succeed. The cast requires the layout root to be a
        // ConstraintLayout.
        return new VisitTaskRedesignBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, commentImageView, containerLayout, contentLayout, descriptionTextView, formStatusSecondTextView, formStatusTextView, isRequiredTextView, multipleImageView, nameLayout, nameTextView, seeDraftButton, statusLine);
    }
    // getResourceName converts the integer ID into its package:type/entry name, so the exception
    // message points to the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
