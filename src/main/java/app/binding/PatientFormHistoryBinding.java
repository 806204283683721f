/*
 * Binds the patient form history screen: a ConstraintLayout root with an add button, a help text,
 * a list layout, a recycler view, and an included drafts button bound through
 * FormDraftsButtonBinding. inflate creates the layout and hands its root to bind. bind resolves
 * the children in a fixed order and runs the drafts button's own bind as one step of that
 * sequence.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PatientFormHistoryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FloatingActionButton addButton;

  /**
   * Nested binding for the included button; the button's own views are reached through its fields.
   */
  public final FormDraftsButtonBinding draftsButton;

  public final ACTextView helpText;

  public final ACRecyclerView itemsRecyclerView;

  public final ConstraintLayout listLayout;

  /**
   * Alias of rootView, set by cast rather than lookup.
   */
  public final ConstraintLayout container;

  private PatientFormHistoryBinding(ConstraintLayout rootView,
      FloatingActionButton addButton, FormDraftsButtonBinding draftsButton,
      ACTextView helpText, ACRecyclerView itemsRecyclerView,
      ConstraintLayout listLayout, ConstraintLayout container) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.draftsButton = draftsButton;
    this.helpText = helpText;
    this.itemsRecyclerView = itemsRecyclerView;
    this.listLayout = listLayout;
    this.container = container;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PatientFormHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_patient_form_history_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PatientFormHistoryBinding bind(View rootView) {
    // Each missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.floating_add_button;
      FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.form_drafts_button;
      // Kept as a plain View because it only serves as the root for the nested bind below.
      View formDraftsButton = ViewBindings.findChildViewById(rootView, id);
      if (formDraftsButton == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException naming an id inside the button layout
      // (e.g. local_drafts_badge). That exception escapes this method directly instead of going
      // through the error path below. It also throws ClassCastException if the found view is not a
      // ConstraintLayout.
      FormDraftsButtonBinding draftsButton = FormDraftsButtonBinding.bind(formDraftsButton);

      id = R.id.help_text_view;
      ACTextView helpText = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.items_recycler_view;
      ACRecyclerView itemsRecyclerView = (ACRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.list_layout;
      ConstraintLayout listLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new PatientFormHistoryBinding((ConstraintLayout) rootView, addButton, draftsButton,
          helpText, itemsRecyclerView, listLayout, container);
    }
    // Only ids from this layout reach here; for example, a missing list_layout produces a message
    // naming list_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
