/*
 * Shows an information field as a warning holding only the presenter label, without the
 * instructions block the base view builds.
 */
package com.draderen.careworkerapp.views.form.fields.info

import android.content.Context
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState

class ACForm2WarningView(context: Context) : ACForm2InformationView(context) {
    private var warningLayout: ACForm2WarningLayout = ACForm2WarningLayout(context)

    /**
     * The state is not consulted, and with no presenter or label the text stays as inflated.
     */
    override fun applyState(state: ACForm2FieldState) {
        setContentView(warningLayout)
        presenter?.label?.let {
            warningLayout.setText(it)
        }
    }
}
