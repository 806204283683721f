package app.repository

import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import database.ModelDao

class MedicationSettingsBranchSaver(
    private val branchId: Int,
    saver: ModelDao<MedicationSettings, Int>
) : ModelRepository<MedicationSettings, Int>(saver) {

    @Throws(Exception::class)
    override fun save(item: MedicationSettings?): MedicationSettings {
        // Every saved item is stamped with this saver's branch; a null item reaches super.save
        // untouched.
        item?.apply {
            this.branchId = this@MedicationSettingsBranchSaver.branchId
        }
        return super.save(item)
    }
}
