/*
 * Gson model whose only use is hasMedispanScreening(), which is true when the
 * "screening.meddbm.pdf" entry came in non-null, whatever its type.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MedicationMeta(
    @SerializedName(SCREENING_MEDISPAN_PDF)
    private val screeningMedispanPdf: Any? = null,
) : Serializable {
    fun hasMedispanScreening() = screeningMedispanPdf != null

    companion object {
        private const val SCREENING_MEDISPAN_PDF = "screening.meddbm.pdf"
    }
}
