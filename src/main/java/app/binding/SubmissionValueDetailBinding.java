/*
 * Gives typed access to the submission value detail layout: a ScrollView root holding a detail
 * layout and a text view for the field value. bind looks up the two children by ID and throws a
 * NullPointerException naming the first one it cannot find. Inflating the layout is left to the
 * caller, because no inflate method is provided.
 */
package app.binding;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubmissionValueDetailBinding implements ViewBinding {

/**
 * The ScrollView root returned by getRoot. bind casts its argument to ScrollView, so the bound
 * layout must have one at its top.
 */
@NonNull
private final android.widget.ScrollView rootView;

@SuppressWarnings("unused")
@NonNull
public final com.draderen.careworkerapp.views.widgets.text.ACTextView fieldValueTextView;

@NonNull
public final android.widget.LinearLayout submissionValueDetailLayout;

private SubmissionValueDetailBinding(@NonNull android.widget.ScrollView rootView,
        @NonNull com.draderen.careworkerapp.views.widgets.text.ACTextView fieldValueTextView,
        @NonNull android.widget.LinearLayout submissionValueDetailLayout) {
    this.rootView = rootView;
    this.fieldValueTextView = fieldValueTextView;
    this.submissionValueDetailLayout = submissionValueDetailLayout;
}

@Override
@NonNull
public android.widget.ScrollView getRoot() {
    return rootView;
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.SubmissionValueDetailBinding bind(@NonNull android.view.View rootView) {

    @IdRes int id;

    // The value text view is checked before the detail layout. If both are missing, the value text
    // view's ID is the one reported.
    missingId: {

        id = R.id.field_value_text_view;
        com.draderen.careworkerapp.views.widgets.text.ACTextView fieldValueTextView = ViewBindings.findChildViewById(rootView, id);
        if (fieldValueTextView == null) {
            break missingId;
        }

        id = R.id.submission_value_detail_layout;
        android.widget.LinearLayout submissionValueDetailLayout = ViewBindings.findChildViewById(rootView, id);
        if (submissionValueDetailLayout == null) {
            break missingId;
        }

        // Reached only when both views exist. The ScrollView cast is the last check, so a root of
        // the wrong type is caught only after both lookups have passed.
        return new SubmissionValueDetailBinding((android.widget.ScrollView) rootView, fieldValueTextView, submissionValueDetailLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
