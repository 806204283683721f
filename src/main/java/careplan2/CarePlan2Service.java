/*
 * Declares operations on care plans loaded by integer id through ByIdLoader: adding goals,
 * diagnoses and interventions, saving items and completions, and setting a filter. Results arrive
 * through callbacks instead of return values.
 */
package careplan2;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2ItemCompletion;
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Diagnosis;
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Goal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Intervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item;
import com.draderen.httpclient.exception.HttpSerializeException;

import data.source.ByIdLoader;

import callback.CompletionCallback;
import callback.ResultCallback;

public interface CarePlan2Service extends ByIdLoader<ACCarePlan2, Integer> {

    /**
     * The created goal comes back through the ResultCallback; insertAfterItemId is a boxed
     * Integer, so it can be null.
     */
    void createGoal(int id, CreateCarePlan2Goal goal, Integer insertAfterItemId, ResultCallback<ACCarePlan2Goal> callback);

    void createDiagnosis(int id, CreateCarePlan2Diagnosis diagnosis, Integer insertAfterItemId, ResultCallback<ACCarePlan2Diagnosis> callback);

    /**
     * Unlike the other create methods, this one declares HttpSerializeException, so callers must
     * catch or declare it.
     */
    void createIntervention(int id, CreateCarePlan2Intervention intervention, Integer insertAfterItemId, ResultCallback<ACCarePlan2Intervention> callback) throws HttpSerializeException;

    /**
     * Saving takes a CompletionCallback, so the caller learns only that the call finished and gets
     * no returned entity; saveCompletion works the same way.
     */
    void saveItem(IACCarePlan2Item item, CompletionCallback callback);

    void setFilter(ACCarePlan2Filter filter);

    void saveCompletion(ACCarePlan2ItemCompletion completion, CompletionCallback callback);

}
