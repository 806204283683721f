/*
 * Score settings: an expanded formula map and the linked field ids, which may hold nulls.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

interface IACScoreSettings {
    val expandedFormula: Map<String, Any>

    val linkedFieldIds: List<Int?>
}
