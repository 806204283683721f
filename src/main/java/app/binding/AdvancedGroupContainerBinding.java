/*
 * Collects the label, inner layout, instructions text, group frame and two guidelines of an
 * already-inflated view into final fields. bind searches for each id in turn and builds an
 * instance only when all six are present. Otherwise it throws NullPointerException naming the
 * first absent id. Unlike most bindings in this package, it keeps the root as a plain View and
 * never casts it, so the root may be of any view type.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public final class AdvancedGroupContainerBinding  implements ViewBinding {
  /**
   * Declared as View, so getRoot returns exactly the object passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ACTextView advancedFieldLabel;

  @NonNull
  public final LinearLayout advancedGroupContainerLayout;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final LinearLayout groupContainerFrame;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Reached only from bind, after each child has been checked for null.
   */
  private AdvancedGroupContainerBinding(@NonNull View rootView,
      @NonNull ACTextView advancedFieldLabel,
      @NonNull LinearLayout advancedGroupContainerLayout,
      @NonNull TextView instructionsTextView, @NonNull LinearLayout groupContainerFrame,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart) {
    this.rootView = rootView;
    this.advancedFieldLabel = advancedFieldLabel;
    this.advancedGroupContainerLayout = advancedGroupContainerLayout;
    this.instructionsTextView = instructionsTextView;
    this.groupContainerFrame = groupContainerFrame;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No inflate method exists here, so callers must supply a view that is already inflated. For
   * example, a root that has the label but no advanced_group_container_layout stops at the second
   * lookup, and the exception names that id.
   */
  @NonNull
  public static AdvancedGroupContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // id always holds the most recent lookup, so a break carries out the id that returned null.
    missingId: {
      id = R.id.advanced_field_label;
      ACTextView advancedFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (advancedFieldLabel == null) {
        break missingId;
      }

      id = R.id.advanced_group_container_layout;
      LinearLayout advancedGroupContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedGroupContainerLayout == null) {
        break missingId;
      }

      // The same form2_advanced instructions id is also bound by AdvancedFieldBinding.
      id = R.id.form2_advanced_text_instructions;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.group_container_frame;
      LinearLayout groupContainerFrame = ViewBindings.findChildViewById(rootView, id);
      if (groupContainerFrame == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // rootView is stored without a cast, so no ClassCastException can arise here, whatever the
      // root's type.
      return new AdvancedGroupContainerBinding(rootView, advancedFieldLabel,
          advancedGroupContainerLayout, instructionsTextView, groupContainerFrame, guidelineEnd,
          guidelineStart);
    }
    // Resolves the numeric id to its resource entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
