/*
 * Gives typed access to a RelativeLayout screen that holds a list, a help text, an apply button
 * and a floating add button. The class offers only bind, so the caller must already hold the root
 * view and pass it in. bind then resolves the four children in order and fails on the first one
 * that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding class for a list layout with an apply button and a floating add button.
 */
public final class CarePlanApplyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton applyButton;

  @NonNull
  public final FloatingActionButton floatingAddButton;

  @NonNull
  public final ACTextView helpText;

  @NonNull
  public final ACRecyclerView recyclerView;

  private CarePlanApplyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton applyButton,
      @NonNull FloatingActionButton floatingAddButton, @NonNull ACTextView helpText,
      @NonNull ACRecyclerView recyclerView) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.floatingAddButton = floatingAddButton;
    this.helpText = helpText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the layout's RelativeLayout root itself, not a parent that contains it,
   * because the constructor call casts rootView directly.
   */
  @NonNull
  public static CarePlanApplyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in declaration order (apply, floating add, help text, recycler). A break on any
    // of them jumps past the return with id set to that view's id.
    missingId: {
      id = R.id.apply_button;
      AppCompatButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.floating_add_button;
      FloatingActionButton floatingAddButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingAddButton == null) {
        break missingId;
      }

      id = R.id.help_text_view;
      ACTextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ACRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all four children were found, so every public field is non-null.
      return new CarePlanApplyBinding((RelativeLayout) rootView, applyButton, floatingAddButton,
          helpText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
