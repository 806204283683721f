/*
 * Records which required fields of a VelneNexFormData are missing, with one Boolean per field, all
 * computed by create from the form's current values. The summary flags are fixed at construction.
 * Each instance gets a fresh random uuid, so two instances with identical flags still differ under
 * data-class equals.
 */
package velnenex.form

import java.util.UUID

data class VelneNexFormDataErrors(
    val uuid: UUID = UUID.randomUUID(),
    val dosageQuantityError: Boolean = false,
    val dosageUnitError: Boolean = false,
    val adminStatusError: Boolean = false,
    val reasonError: Boolean = false,
    val customReasonError: Boolean = false,
    val unplannedReasonError: Boolean = false,
) {

    /**
     * True only when all six flags are false.
     */
    val noErrors: Boolean = !dosageQuantityError &&
        !dosageUnitError &&
        !adminStatusError &&
        !reasonError &&
        !customReasonError &&
        !unplannedReasonError

    /**
     * Leaves out both dosage flags. noStatusOrCustomErrors below checks exactly the same four
     * flags.
     */
    val noAdminOrReasonErrors =
        !adminStatusError &&
            !reasonError &&
            !customReasonError &&
            !unplannedReasonError

    val noStatusOrCustomErrors =
        !adminStatusError &&
            !reasonError &&
            !customReasonError &&
            !unplannedReasonError

    companion object Factory {

        /**
         * The last three flags are raised only when their field applies. For example, if
         * statusNotCompleted is true and reason is null, reasonError is true. If
         * statusNotCompleted is false, reasonError stays false whatever reason holds. A null
         * dosageUnit pair also counts as an error, because the safe call yields null.
         */
        fun create(velneNexFormData: VelneNexFormData): VelneNexFormDataErrors {
            return VelneNexFormDataErrors(
                dosageQuantityError = velneNexFormData.dosageQuantity.isNullOrEmpty(),
                dosageUnitError = velneNexFormData.dosageUnit?.second.isNullOrEmpty(),
                adminStatusError = velneNexFormData.adminStatus.isNullOrEmpty(),
                reasonError = velneNexFormData.statusNotCompleted && velneNexFormData.reason.isNullOrEmpty(),
                customReasonError = velneNexFormData.customReasonSelected && velneNexFormData.customReason.isNullOrEmpty(),
                unplannedReasonError = velneNexFormData.showUnplannedReason && velneNexFormData.unplannedReason.isNullOrEmpty(),
            )
        }
    }

    /**
     * The derived summary flags are not printed.
     */
    override fun toString(): String {
        return "VelneNexFormDataErrors(" +
            "uuid=$uuid, " +
            "dosageQuantityError=$dosageQuantityError, " +
            "dosageUnitError=$dosageUnitError, " +
            "adminStatusError=$adminStatusError, " +
            "reasonError=$reasonError, " +
            "customReasonError=$customReasonError, " +
            "unplannedReasonError=$unplannedReasonError" +
            ")"
    }
}
