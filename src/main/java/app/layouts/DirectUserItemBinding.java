/*
 * Binds the four child views of a direct_user_item row to final fields. inflate always inflates
 * with attachToParent set to false, adds the view to the parent itself when asked, and then hands
 * the row's root to bind. bind looks each id up in field order and throws on the first one that is
 * missing, naming it by its resource name.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.draderen.careworkerapp.R;
import com.draderen.feature_messaging.ui.common.AvatarView;

/**
 * Views of the direct_user_item layout.
 */
public final class DirectUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView branchText;

  @NonNull
  public final TextView departmentText;

  private DirectUserItemBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView, @NonNull TextView nameText, @NonNull TextView branchText, @NonNull TextView departmentText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.branchText = branchText;
    this.departmentText = departmentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and then calling addView gives the same tree as letting the inflater
    // attach. However, the value returned is the row itself rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.direct_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectUserItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // GroupUserItemBinding looks up the same four ids.
      id = R.id.userAvatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.userNameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.userBranchText;
      TextView branchText = ViewBindings.findChildViewById(rootView, id);
      if (branchText == null) {
        break missingId;
      }

      id = R.id.userDepartmentText;
      TextView departmentText = ViewBindings.findChildViewById(rootView, id);
      if (departmentText == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new DirectUserItemBinding((ConstraintLayout) rootView, avatarView, nameText, branchText, departmentText);
    }
    // For example, a row without userBranchText leaves id at that view's id, so the exception
    // message ends in id/userBranchText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
