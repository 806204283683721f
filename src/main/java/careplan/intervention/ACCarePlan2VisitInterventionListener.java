package careplan.intervention;

import app.links.ExternalLinkListener;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;

/**
 * Receives the actions of one visit intervention row: its status choice, note, link and timer
 * buttons, and the external link it shows.
 */
public interface ACCarePlan2VisitInterventionListener extends ExternalLinkListener {

    void onStatusChanged(ACCarePlan2VisitIntervention intervention, boolean isChecked,
                         ACCarePlan2VisitIntervention.InterventionStatus status);

    void onNoteClicked(ACCarePlan2VisitIntervention intervention);

    void onLinkClicked(ACCarePlan2VisitIntervention intervention);

    void onTimerClicked(ACCarePlan2VisitIntervention intervention);
}
