/*
 * Holds typed references to the views of the care plan library layout: an add-all button, an alert
 * view, three section buttons and a key-value spinner header. inflate builds the layout and passes
 * its root to bind. bind looks up each child by ID and constructs the holder only once all six are
 * found; otherwise it throws a NullPointerException that names the missing ID. Every field is
 * final and set once in the private constructor, so an instance always refers to a single view
 * tree.
 */
package app.binding;

import android.view.LayoutInflater;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarePlanLibraryBinding implements ViewBinding {

/**
 * The layout's top-level ConstraintLayout, returned by getRoot. bind casts its argument to this
 * type, so binding a root of any other type fails with ClassCastException.
 */
@NonNull
private final androidx.constraintlayout.widget.ConstraintLayout rootView;

@SuppressWarnings("unused")
@NonNull
public final android.widget.Button addAllItemsButton;

@NonNull
public final com.draderen.careworkerapp.views.form.fields.info.ACForm2AlertLayout carePlanLibraryAlertView;

@SuppressWarnings("unused")
@NonNull
public final android.widget.Button diagnosesButton;

@SuppressWarnings("unused")
@NonNull
public final android.widget.Button goalsButton;

@SuppressWarnings("unused")
@NonNull
public final android.widget.Button interventionsButton;

@NonNull
public final com.draderen.careworkerapp.views.widgets.spinner.ACKeyValueSpinner spinnerHeader;

private CarePlanLibraryBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull android.widget.Button addAllItemsButton,
        @NonNull com.draderen.careworkerapp.views.form.fields.info.ACForm2AlertLayout carePlanLibraryAlertView,
        @NonNull android.widget.Button diagnosesButton, @NonNull android.widget.Button goalsButton,
        @NonNull android.widget.Button interventionsButton,
        @NonNull com.draderen.careworkerapp.views.widgets.spinner.ACKeyValueSpinner spinnerHeader) {
    this.rootView = rootView;
    this.addAllItemsButton = addAllItemsButton;
    this.carePlanLibraryAlertView = carePlanLibraryAlertView;
    this.diagnosesButton = diagnosesButton;
    this.goalsButton = goalsButton;
    this.interventionsButton = interventionsButton;
    this.spinnerHeader = spinnerHeader;
}

@Override
@NonNull
public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
}

@SuppressWarnings("unused")
@NonNull
public static app.binding.CarePlanLibraryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params from
    // it without attaching the view. Attaching is done separately below, so bind always receives
    // the layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    android.view.View root = inflater.inflate(R.layout.fragment_care_plan_library, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.CarePlanLibraryBinding bind(@NonNull android.view.View rootView) {

    // Holds the ID being looked up. When a lookup fails, it is left at that value so the error
    // message names the view that was not found.
    @IdRes int id;

    // Each failed lookup breaks out of this labeled block, which skips the return and lands on the
    // throw. Lookups run in a fixed order, so when several views are absent, only the earliest one
    // in this sequence is reported.
    missingId: {

        id = R.id.add_all_items_button;
        android.widget.Button addAllItemsButton = ViewBindings.findChildViewById(rootView, id);
        if (addAllItemsButton == null) {
            break missingId;
        }

        id = R.id.care_plan_library_alert_view;
        com.draderen.careworkerapp.views.form.fields.info.ACForm2AlertLayout carePlanLibraryAlertView = ViewBindings.findChildViewById(rootView, id);
        if (carePlanLibraryAlertView == null) {
            break missingId;
        }

        id = R.id.care_plan_library_diagnoses_button;
        android.widget.Button diagnosesButton = ViewBindings.findChildViewById(rootView, id);
        if (diagnosesButton == null) {
            break missingId;
        }

        id = R.id.care_plan_library_goals_button;
        android.widget.Button goalsButton = ViewBindings.findChildViewById(rootView, id);
        if (goalsButton == null) {
            break missingId;
        }

        id = R.id.care_plan_library_interventions_button;
        android.widget.Button interventionsButton = ViewBindings.findChildViewById(rootView, id);
        if (interventionsButton == null) {
            break missingId;
        }

        id = R.id.care_plan_library_spinner_header;
        com.draderen.careworkerapp.views.widgets.spinner.ACKeyValueSpinner spinnerHeader = ViewBindings.findChildViewById(rootView, id);
        if (spinnerHeader == null) {
            break missingId;
        }

        // Reached only when all six lookups have returned non-null views.
        return new CarePlanLibraryBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, addAllItemsButton, carePlanLibraryAlertView, diagnosesButton, goalsButton, interventionsButton, spinnerHeader);
    }
    // getResourceName turns the numeric ID back into its full package:type/entry resource name,
    // which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
