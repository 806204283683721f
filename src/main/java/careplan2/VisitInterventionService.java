/*
 * Combines a repository of visit interventions keyed by String with an entity listener. It adds a
 * save call that reports completion through a callback, and an editor variant with an editable
 * switch.
 */
package careplan2;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;

import data.source.EntityListener;
import data.source.EntityRepository;

import callback.CompletionCallback;

public interface VisitInterventionService extends EntityRepository<ACCarePlan2VisitIntervention, String>, EntityListener<ACCarePlan2VisitIntervention> {

    void saveVisitIntervention(ACCarePlan2VisitIntervention visitIntervention, CompletionCallback callback);

    public interface VisitInterventionEditor extends VisitInterventionService {
        void setEditable(boolean editable);
    }
}
