package app.repository

import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import app.db.ModelRepository

class MedicationSettingsBranchSaver(
    private val branchId: Int,
    saver: ModelRepository<MedicationSettings, Int>
) : ModelCacheTransformer<MedicationSettings, Int>(saver) {

    @Throws(Exception::class)
    override fun transform(item: MedicationSettings?): MedicationSettings {
        // Every saved item is stamped with this saver's branch; a null item reaches super.transform
        // untouched.
        item?.apply {
            this.branchId = this@MedicationSettingsBranchSaver.branchId
        }
        return super.transform(item)
    }

    @Throws(Exception::class)
    override fun transformAll(items: Array<MedicationSettings>?): Array<MedicationSettings> {
        // A list response is stamped item by item in the same way.
        items?.forEach { it.branchId = branchId }
        return super.transformAll(items)
    }
}
