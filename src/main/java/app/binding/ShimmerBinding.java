package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for an included shimmer placeholder. Its root is the content that is shown while the
 * real content loads, so content and the root are the same view.
 */
public final class ShimmerBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final View content;

  private ShimmerBinding(@NonNull View rootView, @NonNull View content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerBinding bind(@NonNull View rootView) {
    return new ShimmerBinding(rootView, rootView);
  }
}
