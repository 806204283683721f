/*
 * Binds the search screen's views under a ConstraintLayout root. These are two extended floating
 * action buttons, a retry button, two icons, four ConstraintLayout sections, a progress bar, the
 * result list, a SearchView and two texts. inflate creates the layout and passes the root to bind.
 * bind resolves each view by id in a fixed order, except headerLayout, which is the root itself.
 * At the first missing id it throws with that id's resource name instead of returning.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class SearchScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton primaryFab;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  /**
   * This is not a separate child: bind sets it to the root, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Found by ViewIds.contentContainer, the same id TabsScreenBinding uses for its tabsContainer.
   * The lookup stays within this root, so the two layouts do not conflict.
   */
  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView resultList;

  /**
   * This is the platform android.widget.SearchView. The view in the layout must be of this class,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ExtendedFloatingActionButton secondaryFab;

  /**
   * Private; its only caller is bind, after all lookups succeed.
   */
  private SearchScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton primaryFab, @NonNull Button retryButton,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout listLayout,
      @NonNull ConstraintLayout emptyLayout, @NonNull ConstraintLayout footerLayout,
      @NonNull ProgressBar loadingBar, @NonNull RecyclerView resultList,
      @NonNull SearchView searchView, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ExtendedFloatingActionButton secondaryFab) {
    this.rootView = rootView;
    this.primaryFab = primaryFab;
    this.retryButton = retryButton;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.headerLayout = headerLayout;
    this.listLayout = listLayout;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
    this.loadingBar = loadingBar;
    this.resultList = resultList;
    this.searchView = searchView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.secondaryFab = secondaryFab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the inflater returns the layout root rather than
    // parent, which may be null here.
    View root = inflater.inflate(LayoutIds.searchScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchScreenBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.searchPrimaryFab;
      ExtendedFloatingActionButton primaryFab = ViewBindings.findChildViewById(rootView, id);
      if (primaryFab == null) {
        break missingId;
      }

      id = ViewIds.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = ViewIds.searchLeftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.searchRightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The cast sits between lookups and does not change id. If rootView is not a
      // ConstraintLayout, it throws ClassCastException before the later views are checked.
      ConstraintLayout headerLayout = (ConstraintLayout) rootView;

      id = ViewIds.contentContainer;
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.searchEmptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ViewIds.searchFooterLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // ViewIds.loadingBar is shared with the chat layout; only views under this root are
      // searched.
      id = ViewIds.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ViewIds.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = ViewIds.searchTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.searchSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.searchSecondaryFab;
      ExtendedFloatingActionButton secondaryFab = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFab == null) {
        break missingId;
      }

      // The root view is passed twice, as the first argument and as headerLayout. The argument
      // order must follow the constructor, where neighbours such as leftIcon and rightIcon, or the
      // four section layouts, share a type and would still compile if swapped.
      return new SearchScreenBinding((ConstraintLayout) rootView, primaryFab, retryButton, leftIcon,
          rightIcon, headerLayout, listLayout, emptyLayout, footerLayout, loadingBar, resultList,
          searchView, titleText, subtitleText, secondaryFab);
    }
    // Example: with every view present except the secondary button, all earlier lookups pass, id
    // holds ViewIds.searchSecondaryFab, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
