/*
 * Callback that receives the library item whose add action was clicked.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library.item;

import app.careplan.library2.CarePlanLibraryItem;

public interface ICarePlanLibraryItemAddClickListener {

	void onAddClick(CarePlanLibraryItem item);
}
