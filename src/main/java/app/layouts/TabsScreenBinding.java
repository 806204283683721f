/*
 * Binds the tabs screen: a TabLayout, a ViewPager2, a progress bar and a container under a
 * ConstraintLayout root, which is also exposed as pagerContainer. inflate creates the layout and
 * calls bind. bind looks up each child by id and throws, naming the first id it cannot find.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.google.android.material.tabs.TabLayout;

public final class TabsScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root itself, not a child; it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout pagerContainer;

  @NonNull
  public final ConstraintLayout tabsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private TabsScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pagerContainer, @NonNull ConstraintLayout tabsContainer,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.pagerContainer = pagerContainer;
    this.tabsContainer = tabsContainer;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.tabsScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsScreenBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      // Assigned before any id is set and needs no lookup. A cast failure here throws
      // ClassCastException, never the missing-view error.
      ConstraintLayout pagerContainer = (ConstraintLayout) rootView;

      // The view found by ViewIds.contentContainer is stored as tabsContainer, while
      // pagerContainer is the root.
      id = ViewIds.contentContainer;
      ConstraintLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = ViewIds.tabsProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast twice, here and earlier for pagerContainer, so both the root and
      // pagerContainer point to the same view.
      return new TabsScreenBinding((ConstraintLayout) rootView, pagerContainer, tabsContainer,
          progressBar, tabLayout, viewPager);
    }
    // Example: if the pager is missing, the three earlier lookups pass, id is left at
    // ViewIds.viewPager, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
