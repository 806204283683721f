/*
 * Combines an Integer-keyed repository of medication settings with a listener for settings
 * entities, and adds a reset operation.
 */
package adapter;

import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;
import data.source.EntityListener;
import data.source.EntityRepository;

public interface MedicationSettingsQuery extends EntityRepository<MedicationSettings, Integer>, EntityListener<MedicationSettings> {

    void reset();
}
