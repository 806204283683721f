package careplan;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;

/**
 * Listen to care plan goal callback
 */
public interface CarePlanGoalListener {
    /**
     * Reports a change to the goal's checked state. A plain tap goes to onGoalTapped instead.
     */
    void onGoalChanged(ACCarePlan2VisitGoal goal, boolean isChecked);
    void onGoalTapped(ACCarePlan2VisitGoal goal);
}
