/*
 * Combines a repository of visit goals keyed by Integer with an entity listener, and adds an
 * editor variant that can switch editability on or off.
 */
package careplan2;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;

import data.source.EntityListener;
import data.source.EntityRepository;

public interface VisitGoalService extends EntityRepository<ACCarePlan2VisitGoal, Integer>, EntityListener<ACCarePlan2VisitGoal> {

    public interface VisitGoalEditor extends VisitGoalService {
        void setEditable(boolean editable);
    }

}
