/*
 * Wraps a form field layout so callers get typed access to its field container, last-submission
 * list, info area, arrow image and past-submission container without repeating lookups. inflate
 * produces the view tree. bind resolves the five children in a fixed order and builds the binding
 * only when every one exists. The first missing ID is reported by name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class Form2FieldBinding implements ViewBinding {

@NonNull
private final androidx.constraintlayout.widget.ConstraintLayout rootView;

@SuppressWarnings("unused")
@NonNull
public final android.widget.LinearLayout fieldContainerLayout;

@SuppressWarnings("unused")
@NonNull
public final android.widget.ListView fieldLastSubmissionListView;

@NonNull
public final android.widget.LinearLayout infoLayout;

@NonNull
public final android.widget.ImageView lastSubmissionArrow;

@NonNull
public final android.widget.LinearLayout pastSubmissionContainer;

private Form2FieldBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull android.widget.LinearLayout fieldContainerLayout,
        @NonNull android.widget.ListView fieldLastSubmissionListView,
        @NonNull android.widget.LinearLayout infoLayout,
        @NonNull android.widget.ImageView lastSubmissionArrow,
        @NonNull android.widget.LinearLayout pastSubmissionContainer) {
    this.rootView = rootView;
    this.fieldContainerLayout = fieldContainerLayout;
    this.fieldLastSubmissionListView = fieldLastSubmissionListView;
    this.infoLayout = infoLayout;
    this.lastSubmissionArrow = lastSubmissionArrow;
    this.pastSubmissionContainer = pastSubmissionContainer;
}

@Override
@NonNull
public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
}

@SuppressWarnings("unused")
@NonNull
public static app.binding.Form2FieldBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false keeps the parent's layout params on the new
    // view. The explicit addView that follows attaches it only on request, and that path requires
    // a non-null parent.
    android.view.View root = inflater.inflate(R.layout.layout_form2_field, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.Form2FieldBinding bind(@NonNull android.view.View rootView) {

    // Updated before each lookup, so after a failed lookup it still holds the ID that was not
    // found.
    @IdRes int id;

    // Any null lookup leaves this block through the break, so the constructor call at its end runs
    // only when all five views were found.
    missingId: {

        id = R.id.field_container_layout;
        android.widget.LinearLayout fieldContainerLayout = ViewBindings.findChildViewById(rootView, id);
        if (fieldContainerLayout == null) {
            break missingId;
        }

        id = R.id.field_last_submission_list_view;
        android.widget.ListView fieldLastSubmissionListView = ViewBindings.findChildViewById(rootView, id);
        if (fieldLastSubmissionListView == null) {
            break missingId;
        }

        id = R.id.info_layout;
        android.widget.LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            break missingId;
        }

        id = R.id.last_submission_arrow;
        android.widget.ImageView lastSubmissionArrow = ViewBindings.findChildViewById(rootView, id);
        if (lastSubmissionArrow == null) {
            break missingId;
        }

        id = R.id.past_submission_container;
        android.widget.LinearLayout pastSubmissionContainer = ViewBindings.findChildViewById(rootView, id);
        if (pastSubmissionContainer == null) {
            break missingId;
        }

        // The root is cast to ConstraintLayout, which holds only when the bound layout's top
        // element has that type.
        return new Form2FieldBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, fieldContainerLayout, fieldLastSubmissionListView, infoLayout, lastSubmissionArrow, pastSubmissionContainer);
    }
    // The resource name gives the full package:type/entry form of the ID, which is clearer in a
    // crash message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
