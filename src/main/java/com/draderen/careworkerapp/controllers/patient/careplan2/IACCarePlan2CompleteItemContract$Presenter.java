package com.draderen.careworkerapp.controllers.patient.careplan2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract$Presenter;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item;

public interface IACCarePlan2CompleteItemContract$Presenter extends IACForm2Contract$Presenter {
    /**
     * Starts completion of the given care plan item.
     */
    void completeItem(IACCarePlan2Item item);
}
