/*
 * Wraps a layout whose root is itself a RecyclerView, so no child lookup by id is needed; bind
 * just checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;

/**
 * Simple recycler view for the feature flag list activity
 */
public final class FeatureFlagListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same object as rootView; both fields point at the root RecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FeatureFlagListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureFlagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feature_flag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureFlagListBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the casts unchanged and end up stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any view other than a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FeatureFlagListBinding((RecyclerView) rootView, recyclerView);
  }
}
