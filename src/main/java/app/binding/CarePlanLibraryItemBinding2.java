/*
 * Binds the care plan library item layout and exposes its add-all button and item list view as
 * final fields. inflate creates the layout, attaches it to the parent if asked, and hands the root
 * to bind. bind finds both children by ID and throws a NullPointerException naming the first one
 * that is absent. The root ConstraintLayout is kept for getRoot.
 */
package app.binding;

import android.view.LayoutInflater;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarePlanLibraryItemBinding2 implements ViewBinding {

@NonNull
private final androidx.constraintlayout.widget.ConstraintLayout rootView;

@NonNull
public final android.widget.Button addAllButton;

@NonNull
public final com.draderen.careworkerapp.views.client.careplan2.library.CarePlanLibraryItemListView itemListView;

private CarePlanLibraryItemBinding2(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull android.widget.Button addAllButton,
        @NonNull com.draderen.careworkerapp.views.client.careplan2.library.CarePlanLibraryItemListView itemListView) {
    this.rootView = rootView;
    this.addAllButton = addAllButton;
    this.itemListView = itemListView;
}

@Override
@NonNull
public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static app.binding.CarePlanLibraryItemBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so the value handed to bind is always the
    // layout root. A true attachToParent needs a non-null parent.
    android.view.View root = inflater.inflate(R.layout.fragment_care_plan_library_item, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@SuppressWarnings({"unused", "ConstantConditions"})
@NonNull
public static app.binding.CarePlanLibraryItemBinding2 bind(@NonNull android.view.View rootView) {

    @IdRes int id;

    // A failed lookup breaks to the throw with id still set to the ID that failed. The add-all
    // button is checked first, so it is the one reported if both views are missing.
    missingId: {

        id = R.id.care_plan_library_item_add_all_button;
        android.widget.Button addAllButton = ViewBindings.findChildViewById(rootView, id);
        if (addAllButton == null) {
            break missingId;
        }

        id = R.id.care_plan_library_item_list_view;
        com.draderen.careworkerapp.views.client.careplan2.library.CarePlanLibraryItemListView itemListView = ViewBindings.findChildViewById(rootView, id);
        if (itemListView == null) {
            break missingId;
        }

        // The cast requires the layout root to be a ConstraintLayout.
        return new CarePlanLibraryItemBinding2((androidx.constraintlayout.widget.ConstraintLayout) rootView, addAllButton, itemListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
