/*
 * Holds a section's heading field together with the fields placed under it, Java-serializable.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import java.io.Serializable

class ACForm2Section(val fieldSection: ACForm2Field) : Serializable {
    var fields : ArrayList<ACForm2Field> = ArrayList()

    companion object {
        private const val serialVersionUID = -884531941113417480L
    }
}
