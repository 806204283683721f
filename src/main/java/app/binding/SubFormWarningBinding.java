/*
 * Gives typed access to the icon and label of the ui_form2_subform_warning_label layout. inflate
 * builds the tree and passes its root to bind. bind finds both children by id before calling the
 * private constructor, and throws with the missing id's name if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubFormWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView subformWarningIcon;

  @NonNull
  public final TextView subformWarningLabel;

  private SubFormWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView subformWarningIcon, @NonNull TextView subformWarningLabel) {
    this.rootView = rootView;
    this.subformWarningIcon = subformWarningIcon;
    this.subformWarningLabel = subformWarningLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubFormWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind receives the layout root; the parent supplies layout params,
    // and addView runs only on request.
    View root = inflater.inflate(R.layout.ui_form2_subform_warning_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubFormWarningBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The icon is checked first, so a layout missing both views reports subform_warning_icon.
    missingId: {
      id = R.id.subform_warning_icon;
      ImageView subformWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (subformWarningIcon == null) {
        break missingId;
      }

      id = R.id.subform_warning_label;
      TextView subformWarningLabel = ViewBindings.findChildViewById(rootView, id);
      if (subformWarningLabel == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException once
      // both children are found.
      return new SubFormWarningBinding((ConstraintLayout) rootView, subformWarningIcon,
          subformWarningLabel);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
