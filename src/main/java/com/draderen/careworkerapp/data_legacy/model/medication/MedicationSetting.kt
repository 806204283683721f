/*
 * Base for medication settings: subclasses supply the labels and an enabled flag, and both may be
 * null.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

abstract class MedicationSetting {
    abstract val labels: MedicationLabel?

    abstract val isEnabled: Boolean?
}
