package com.draderen.careworkerapp.controllers.patient.interventions;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention;

import app.sectionlist.SectionListAdapter;

/**
 * Supplies the presenter and the section list adapter that holds the interventions.
 */
public interface IACCarePlan2InterventionListContract$Injector {

    IACCarePlan2InterventionListContract$Presenter getPresenter();

    SectionListAdapter<ACCarePlan2Intervention> getInterventionSource();

}
