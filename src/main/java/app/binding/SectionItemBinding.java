/*
 * Binds a section list row: a LinearLayout root holding an arrow image, a chip counter, a link
 * text view, a section text view and an inner section layout. inflate builds the row and defers to
 * bind. bind looks up the five children by id in a fixed order and throws a NullPointerException
 * naming the first one missing. The binding then exposes them as final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACChipCounterView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Arrow indicator for section
   */
  @NonNull
  public final ImageView arrowImageView;

  /**
   * A counter view
   */
  @NonNull
  public final ACChipCounterView counterView;

  /**
   * A link text view
   */
  @NonNull
  public final ACTextView linkTextView;

  /**
   * A section view wrapper
   */
  @NonNull
  public final LinearLayout sectionLayout;

  /**
   * A text view for the section
   */
  @NonNull
  public final ACTextView sectionTextView;

  /**
   * linkTextView and sectionTextView share a type, so bind's argument order is what keeps each in
   * its own field.
   */
  private SectionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImageView,
      @NonNull ACChipCounterView counterView, @NonNull ACTextView linkTextView,
      @NonNull LinearLayout sectionLayout, @NonNull ACTextView sectionTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.counterView = counterView;
    this.linkTextView = linkTextView;
    this.sectionLayout = sectionLayout;
    this.sectionTextView = sectionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the row gets layout params derived from
    // parent. The add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported.
    int id;
    // Lookup order is arrow, counter, link, section layout, section text. A row without
    // counter_view fails at the second lookup and is reported as counter_view, whatever else is
    // absent.
    missingId: {
      id = R.id.arrow_image_view;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.counter_view;
      ACChipCounterView counterView = ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      id = R.id.link_text_view;
      ACTextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      id = R.id.section_layout;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = R.id.section_text_view;
      ACTextView sectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; sectionLayout is a separate
      // child, not the root.
      return new SectionItemBinding((LinearLayout) rootView, arrowImageView, counterView,
          linkTextView, sectionLayout, sectionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
