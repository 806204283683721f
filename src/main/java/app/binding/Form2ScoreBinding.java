/*
 * Gives typed access to the two text views of the form score layout, its instructions and its
 * label, together with the root ConstraintLayout. inflate builds the layout and delegates to bind.
 * bind looks up both text views by ID and throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class Form2ScoreBinding implements ViewBinding {

@NonNull
private final androidx.constraintlayout.widget.ConstraintLayout rootView;

@SuppressWarnings("unused")
@NonNull
public final android.widget.TextView formScoreInstructions;

@SuppressWarnings("unused")
@NonNull
public final android.widget.TextView formScoreLabel;

private Form2ScoreBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull android.widget.TextView formScoreInstructions,
        @NonNull android.widget.TextView formScoreLabel) {
    this.rootView = rootView;
    this.formScoreInstructions = formScoreInstructions;
    this.formScoreLabel = formScoreLabel;
}

@Override
@NonNull
public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
}

@SuppressWarnings("unused")
@NonNull
public static app.binding.Form2ScoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so bind receives its own root. When attachToParent
    // is true, the view is added to parent, which must then be non-null.
    android.view.View root = inflater.inflate(R.layout.ui_form2_score2, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.Form2ScoreBinding bind(@NonNull android.view.View rootView) {

    @IdRes int id;

    // A missing view breaks out of this block to the throw. The instructions view is checked
    // first, so it is the one named if both are absent.
    missingId: {

        id = R.id.form2_score_instructions;
        android.widget.TextView formScoreInstructions = ViewBindings.findChildViewById(rootView, id);
        if (formScoreInstructions == null) {
            break missingId;
        }

        id = R.id.form2_score_label;
        android.widget.TextView formScoreLabel = ViewBindings.findChildViewById(rootView, id);
        if (formScoreLabel == null) {
            break missingId;
        }

        // Reached only after both lookups succeed. The cast requires a ConstraintLayout root.
        return new Form2ScoreBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, formScoreInstructions, formScoreLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
