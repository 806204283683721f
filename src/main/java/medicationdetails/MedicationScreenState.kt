/*
 * Lists six singleton screen states; because the class is sealed, a when over it can cover every
 * case without an else branch.
 */
package medicationdetails

sealed class MedicationScreenState {
    object RefreshAdministrations : MedicationScreenState()
    object Navigate : MedicationScreenState()
    object ChangeStatus : MedicationScreenState()
    object EditDiscrepancy : MedicationScreenState()
    object Archive : MedicationScreenState()
    object ViewMonograph : MedicationScreenState()
}
