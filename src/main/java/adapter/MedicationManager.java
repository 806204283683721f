/*
 * Declares the medication operations for a client on top of an Integer-keyed query. These cover
 * filtering, discrepancy reports, adding, lookup, archiving and status changes, while consents,
 * metadata and libraries arrive asynchronously through result callbacks.
 */
package adapter;

import callback.CompletionCallback;
import callback.ResultCallback;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationAddDto;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationDiscrepancy;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationFilter;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLibraries;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationMeta;
import com.draderen.careworkerapp.data_legacy.model.medication.UserAgreementConsent;
import data.source.QueryRepository;

public interface MedicationManager extends QueryRepository<Medication, Integer> {

    /**
     * This setter and setClientId return void, so unlike the other query interfaces they cannot be
     * chained.
     */
    void setFilter(MedicationFilter filter);

    void reportDiscrepancy(int clientId, int medicationId, MedicationDiscrepancy discrepancy);

    void addMedication(MedicationAddDto accessory);

    /**
     * The callback only signals completion; no looked-up medication is passed back through it.
     */
    void lookupMedication(String code, boolean brand, CompletionCallback callback);

    /**
     * Queues the archiving of one of the client's medications.
     */
    void archiveMedication(int clientId, int medicationId);

    void loadConsents(ResultCallback<UserAgreementConsent> callback);

    void loadMeta(ResultCallback<MedicationMeta> callback);

    void setClientId(Integer id);

    /**
     * Besides the new status, the caller supplies a reason string and a withImpact flag for the
     * change.
     */
    void updateStatus(int medicationId, String medicationStatus, String why, boolean withImpact);

    void loadLibraries(int clientId, ResultCallback<MedicationLibraries> callback);
}
