package com.draderen.careworkerapp.views.client.tasks;

import app.visit.callbacks.VisitSignatureCallback;
import careplan.CarePlanGoalListener;
import careplan.intervention.ACCarePlan2VisitInterventionListener;
import serviceform.ServiceFormCallback;

/**
 * Listener of the service task list: CarePlanTaskAdapter hands it to the form, goal, intervention
 * and signature rows, so it receives the callbacks of all four.
 */
public interface ClientTasksView extends ServiceFormCallback, CarePlanGoalListener,
        ACCarePlan2VisitInterventionListener, VisitSignatureCallback {
}
