package com.draderen.careworkerapp.fragments.patient.careplan2library.item;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

import app.careplan.library2.CarePlanLibraryItem;

import java.util.List;

public interface ICarePlanLibraryItemContract$Presenter extends IACBasePresenter {

	void loadItems();

	/**
	 * Applies one choice to every listed index: all of them are selected or all deselected,
	 * depending on shouldSelect.
	 */
	void setSelection(List<Integer> selectedIndices, boolean shouldSelect);

	List<CarePlanLibraryItem> getItems();

	void clearSelection();

	void addItems(List<? extends CarePlanLibraryItem> items);

	void onAddClick(CarePlanLibraryItem item);
}
