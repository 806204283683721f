/*
 * Binds the main screen layout: a ConstraintLayout root that holds a banner container, a fragment
 * container, a toolbar and a Compose warning banner. The root is also exposed as rootLayout. Both
 * inflate overloads create the tree from the activity layout and then call bind. bind resolves the
 * four children by id and returns an instance only when every one is present; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;

public final class MainActivityBinding  implements ViewBinding {
  /**
   * Same object as rootLayout; getRoot returns it, for example to pass as an activity's content
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FragmentContainerView mainActivityContainerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ComposeView warningBanner;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannerContainer, @NonNull ConstraintLayout rootLayout,
      @NonNull FragmentContainerView mainActivityContainerView, @NonNull Toolbar toolbar,
      @NonNull ComposeView warningBanner) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.rootLayout = rootLayout;
    this.mainActivityContainerView = mainActivityContainerView;
    this.toolbar = toolbar;
    this.warningBanner = warningBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root gets no parent-derived LayoutParams.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null since addView is called on it; the
   * inflater itself never attaches.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, a root that lacks the toolbar passes the banner and container lookups, sets id to
   * toolbar, breaks, and reports that name.
   */
  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.banner_container;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // The cast comes after the banner lookup, so a missing banner is reported before a wrong
      // root type, while a root that has the banner but is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.main_activity_container_view;
      FragmentContainerView mainActivityContainerView = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityContainerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.warning_banner;
      // warningBanner is a ComposeView, so it is found by id like any other view; what it displays
      // is set elsewhere.
      ComposeView warningBanner = ViewBindings.findChildViewById(rootView, id);
      if (warningBanner == null) {
        break missingId;
      }

      // The root is passed both as rootView and as rootLayout.
      return new MainActivityBinding((ConstraintLayout) rootView, bannerContainer, rootLayout,
          mainActivityContainerView, toolbar, warningBanner);
    }
    // Maps the id left by the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
