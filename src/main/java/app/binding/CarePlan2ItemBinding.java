/*
 * Binds one list item laid out as a LinearLayout: a container, an image, and five text views for
 * date, department, description, last update and name. inflate creates the item from its layout,
 * optionally attaches it to parent, and then calls bind. bind checks the seven children in a fixed
 * order and returns an instance only when none is missing. Otherwise it throws
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class CarePlan2ItemBinding  implements ViewBinding {
  /**
   * The item root, handed back by getRoot for use as the item's view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ACTextView dateTextView;

  @NonNull
  public final ACTextView departmentTextView;

  @NonNull
  public final ACTextView descriptionTextView;

  @NonNull
  public final ACTextView lastUpdateDateTextView;

  @NonNull
  public final ImageView moreImageView;

  @NonNull
  public final ACTextView nameTextView;

  /**
   * Private, so instances are built only by bind with all seven children already checked for null.
   */
  private CarePlan2ItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull ACTextView dateTextView,
      @NonNull ACTextView departmentTextView, @NonNull ACTextView descriptionTextView,
      @NonNull ACTextView lastUpdateDateTextView, @NonNull ImageView moreImageView,
      @NonNull ACTextView nameTextView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.dateTextView = dateTextView;
    this.departmentTextView = departmentTextView;
    this.descriptionTextView = descriptionTextView;
    this.lastUpdateDateTextView = lastUpdateDateTextView;
    this.moreImageView = moreImageView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * inflate adds to parent only when attachToParent is true, and parent must then be non-null.
   * Passing false with a parent still gives the root LayoutParams that match that parent.
   */
  @NonNull
  public static CarePlan2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_careplan2_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven lookups run in the order of the fields. For example, if only more_image_view is missing,
   * the first five succeed, the sixth breaks, name_text_view is never searched, and the message
   * names more_image_view.
   */
  @NonNull
  public static CarePlan2ItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Leaving through a break keeps id set to the lookup that returned null, which the code after
    // the block reports.
    missingId: {
      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      ACTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.department_text_view;
      ACTextView departmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (departmentTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      ACTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.last_update_date_text_view;
      ACTextView lastUpdateDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateDateTextView == null) {
        break missingId;
      }

      id = R.id.more_image_view;
      ImageView moreImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      ACTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all lookups, so an absent child is reported in
      // preference to a wrong root type.
      return new CarePlan2ItemBinding((LinearLayout) rootView, containerLayout, dateTextView,
          departmentTextView, descriptionTextView, lastUpdateDateTextView, moreImageView,
          nameTextView);
    }
    // getResourceName maps the id to its entry name and throws Resources.NotFoundException if the
    // id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
