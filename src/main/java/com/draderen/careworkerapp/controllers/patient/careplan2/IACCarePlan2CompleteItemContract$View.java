package com.draderen.careworkerapp.controllers.patient.careplan2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract$GenericView;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item;

public interface IACCarePlan2CompleteItemContract$View extends IACForm2Contract$GenericView {

    /**
     * Callbacks for showing an item, its error, the completion form, and the completed state.
     */
    void showItem(IACCarePlan2Item item);
    void showItemError(IACCarePlan2Item item, Throwable error);
    void showCompleteForm();

    void showItemCompleted();
}
