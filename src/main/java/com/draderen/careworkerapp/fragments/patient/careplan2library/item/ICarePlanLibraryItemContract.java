/*
 * Contract for the library items screen. The Presenter loads CarePlanLibraryItem entries, tracks a
 * selection by list index and adds items. The View shows the entries as section-list wrappers with
 * the selected indices, and it also takes external-link and add-click events.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library.item;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import app.careplan.library2.CarePlanLibraryItem;
import java.util.List;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import app.sectionlist.ACSectionListItemWrapper;
import app.links.ExternalLinkListener;

public interface ICarePlanLibraryItemContract {
    public interface Presenter extends IACBasePresenter {

    	void loadItems();

    	/**
    	 * One call selects or deselects a whole set of indices, and shouldSelect chooses which.
    	 */
    	void setSelection(List<Integer> selectedIndices, boolean shouldSelect);

    	List<CarePlanLibraryItem> getItems();

    	void clearSelection();

    	void addItems(List<? extends CarePlanLibraryItem> items);

    	void onAddClick(CarePlanLibraryItem item);
    }

    public interface View extends IACBaseView, ExternalLinkListener, ICarePlanLibraryItemAddClickListener {
        void showItems(List<ACSectionListItemWrapper<CarePlanLibraryItem>> items);

        void setLoading(boolean loading);

        void showEmptyState();

        void showSelection(List<Integer> selectedIndices);
    }
}
