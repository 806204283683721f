package com.draderen.careworkerapp.controllers.patient.careplan2;

import app.net.json.Form2SubmissionMapper;

import app.careplan.filter.CarePlanFormBuilder;

import careplan2.CarePlan2Service;

/**
 * Supplies the services the care plan item completion presenter works with.
 */
public interface IACCarePlan2CompleteItemContract$Injector {
    CarePlan2Service getFormService();

    CarePlanFormBuilder getItemService();

    Form2SubmissionMapper getCarePlanService();
}
