/*
 * Shows an information field as an alert holding only the presenter label, without the
 * instructions block the base view builds.
 */
package com.draderen.careworkerapp.views.form.fields.info

import android.content.Context
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState

internal class ACForm2AlertView constructor(context: Context) : ACForm2InformationView(context) {

    private val alertLayout: ACForm2AlertLayout = ACForm2AlertLayout(context)

    /**
     * The state is not consulted, and with no presenter or label the text stays as inflated.
     */
    override fun applyState(state: ACForm2FieldState) {
        setContentView(alertLayout)
        presenter?.label?.let {
            alertLayout.setText(it)
        }
    }
}
