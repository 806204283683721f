/*
 * Binds a LinearLayout root to the annotation canvas and two floating action buttons found beneath
 * it, so callers get typed fields instead of repeated lookups. Only bind is offered, so the layout
 * must already be inflated; the lookups run in a fixed order, and the first failure stops
 * construction with an exception.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.draw.ACAnnotationMapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AnnotationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ACAnnotationMapView annotationCanvas;

  public final FloatingActionButton annotationClear;

  public final FloatingActionButton annotationDone;

  public final LinearLayout container;

  private AnnotationBinding(LinearLayout rootView,
      ACAnnotationMapView annotationCanvas,
      FloatingActionButton annotationClear,
      FloatingActionButton annotationDone, LinearLayout container) {
    this.rootView = rootView;
    this.annotationCanvas = annotationCanvas;
    this.annotationClear = annotationClear;
    this.annotationDone = annotationDone;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout, or the casts throw ClassCastException. findChildViewById
   * returns a generic type, so a child of the wrong class at any id fails at its typed assignment.
   */
  public static AnnotationBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each null check breaks out of this labelled block with id still holding the failed lookup,
    // so the code after the block names exactly that view.
    missingId: {
      id = R.id.annotation_canvas;
      ACAnnotationMapView annotationCanvas = ViewBindings.findChildViewById(rootView, id);
      if (annotationCanvas == null) {
        break missingId;
      }

      id = R.id.annotation_clear;
      FloatingActionButton annotationClear = ViewBindings.findChildViewById(rootView, id);
      if (annotationClear == null) {
        break missingId;
      }

      id = R.id.annotation_done;
      FloatingActionButton annotationDone = ViewBindings.findChildViewById(rootView, id);
      if (annotationDone == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the container, which is the root
      // itself, is taken by a cast and is the same object as rootView.
      LinearLayout container = (LinearLayout) rootView;

      return new AnnotationBinding((LinearLayout) rootView, annotationCanvas, annotationClear,
          annotationDone, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
