package com.draderen.careworkerapp.fragments.patient.careplan2;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item;

public interface IACCarePlan2Contract$Router {
    void openCarePlan(ACCarePlan2 carePlan, ACCarePlan2Filter selectedFilter);
    /**
     * Takes only a risk id, unlike openItem, which receives the item itself.
     */
    void navigateToItem(String riskId);
    <T extends IACCarePlan2Item> void openItem(T item);
}
