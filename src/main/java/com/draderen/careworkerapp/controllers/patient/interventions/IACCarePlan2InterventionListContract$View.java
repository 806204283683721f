package com.draderen.careworkerapp.controllers.patient.interventions;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention;

import app.sectionlist.SectionListItemWrapper;

import java.util.List;

public interface IACCarePlan2InterventionListContract$View extends IACBaseView {

    /**
     * Receives interventions wrapped as section list items rather than as raw models.
     */
    void showInterventions(List<SectionListItemWrapper<ACCarePlan2Intervention>> interventions);
}
