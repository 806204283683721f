package com.draderen.careworkerapp.controllers.patient.interventions;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention;

import java.util.List;

/**
 * Presenter side of the care plan intervention list contract.
 */
public interface IACCarePlan2InterventionListContract$Presenter extends IACBasePresenter {

    void loadInterventions();

    List<ACCarePlan2Intervention> getData();

    void refreshInterventions();

    void setData(List<ACCarePlan2Intervention> interventions);
}
