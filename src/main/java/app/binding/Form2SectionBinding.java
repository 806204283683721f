/*
 * Binds the form section layout, exposing its instructions and label text views plus the section
 * layout itself. inflate builds the view tree and hands the root to bind. bind locates the two
 * text views by ID and throws a NullPointerException naming the first one that is missing. The
 * section layout is not looked up at all: bind passes the root in that slot.
 */
package app.binding;

import android.view.LayoutInflater;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class Form2SectionBinding implements ViewBinding {

@NonNull
private final androidx.constraintlayout.widget.ConstraintLayout rootView;

@SuppressWarnings("unused")
@NonNull
public final android.widget.TextView sectionInstructions;

@SuppressWarnings("unused")
@NonNull
public final android.widget.TextView sectionLabel;

/**
 * This field and rootView always refer to the same object, because bind passes the cast root for
 * both arguments.
 */
@NonNull
public final androidx.constraintlayout.widget.ConstraintLayout sectionLayout;

private Form2SectionBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull android.widget.TextView sectionInstructions,
        @NonNull android.widget.TextView sectionLabel,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout sectionLayout) {
    this.rootView = rootView;
    this.sectionInstructions = sectionInstructions;
    this.sectionLabel = sectionLabel;
    this.sectionLayout = sectionLayout;
}

@Override
@NonNull
public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
}

@SuppressWarnings("unused")
@NonNull
public static app.binding.Form2SectionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only on request, so bind always gets the
    // layout root. A true attachToParent needs a non-null parent.
    android.view.View root = inflater.inflate(R.layout.ui_form2_section, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.Form2SectionBinding bind(@NonNull android.view.View rootView) {

    @IdRes int id;

    // Only two IDs are checked here. The section layout needs no lookup since it is the root
    // itself.
    missingId: {

        id = R.id.form2_section_instructions;
        android.widget.TextView sectionInstructions = ViewBindings.findChildViewById(rootView, id);
        if (sectionInstructions == null) {
            break missingId;
        }

        id = R.id.form2_section_label;
        android.widget.TextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
        if (sectionLabel == null) {
            break missingId;
        }

        // The same cast root is passed twice: once as the binding's root and once as
        // sectionLayout. Both casts require a ConstraintLayout root.
        return new Form2SectionBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, sectionInstructions, sectionLabel, (androidx.constraintlayout.widget.ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
