/*
 * Declares storage and lookup of form submissions keyed by integer ids, where most fetches answer
 * through list callbacks while validateSubmission and findSubmission return a submission directly.
 * The draft-mode and completed setters return the repository so they can be chained, and a nested
 * helper turns a bit mask into default argument values for two of the fetches.
 */
package app.forms2;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2SubmissionRevision;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import data.source.QueryRepository;

import callback.CompletionCallback;
import callback.ListCallback;

public interface Form2SubmissionRepository extends QueryRepository<ACForm2Submission, Integer> {
    void saveSubmission(ACForm2Submission submission, CompletionCallback completionCallback);

    ACForm2Submission validateSubmission(ACForm2Submission submission);

    void fetchSubmissions(ListCallback<ACForm2Submission> listCallback);

    void fetchFormSubmissions(int formId, int clientId, int visitId, int userId, String entityType, ListCallback<ACForm2Submission> listCallback);

    void fetchRevisions(int submissionId, ListCallback<ACForm2SubmissionRevision> listCallback);

    void setFields(HashMap<String, ACForm2Field> fields);

    void clear();

    Form2SubmissionRepository setDraftMode(Boolean draftMode);

    void fetchFormDraftsList(int formId, int clientId, int visitId, ListCallback<ACForm2Submission> listCallback, boolean refresh);

    Form2SubmissionRepository setCompleted(Boolean completed);

    void fetchHistoricSubformEntries(List<Integer> formIds, Integer clientId, Integer visitId, Integer parentSubmissionId, boolean refresh, ListCallback<ACForm2Submission> listCallback);

    ACForm2Submission findSubmission(int formId, int clientId, int visitId, String uuid);

    // Bridges for default arguments: each set bit in the mask selects the default value of a parameter.
    public final class Form2SubmissionDefaults {
        /**
         * A non-null handler always throws. Only bit 16 is read, standing for refresh, the fifth
         * parameter of fetchFormDraftsList; with mask 16 and refresh true the call goes out with
         * false, and with mask 0 refresh passes through unchanged.
         */
        public static void fetchFormDraftsDefaults(Form2SubmissionRepository repository, int formId, int clientId, int visitId, ListCallback listCallback, boolean refresh, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchFormDraftsList");
            }
            if ((mask & 16) != 0) {
                refresh = false;
            }
            repository.fetchFormDraftsList(formId, clientId, visitId, listCallback, refresh);
        }

        /**
         * Throws the same way for a non-null handler. Bits 1, 2, 4, 8 and 16 map in order to
         * formIds, clientId, visitId, parentSubmissionId and refresh; listCallback has no default.
         */
        public static void fetchHistoricSubformDefaults(Form2SubmissionRepository repository, List formIds, Integer clientId, Integer visitId, Integer parentSubmissionId, boolean refresh, ListCallback listCallback, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchHistoricSubformEntries");
            }
            // Set bits give an empty list, null, null, null and false; for mask 6 clientId and
            // visitId go out as null while formIds, parentSubmissionId and refresh pass through.
            repository.fetchHistoricSubformEntries((mask & 1) != 0 ? CollectionsKt.emptyList() : formIds, (mask & 2) != 0 ? null : clientId, (mask & 4) != 0 ? null : visitId, (mask & 8) != 0 ? null : parentSubmissionId, (mask & 16) != 0 ? false : refresh, listCallback);
        }
    }
}
