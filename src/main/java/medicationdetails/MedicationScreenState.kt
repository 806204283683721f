package medicationdetails

/**
 * Stateless singletons, so comparing with `is` or == is enough.
 */
internal sealed class MedicationScreenState {
    object StateFirst : MedicationScreenState()
    object StateSecond : MedicationScreenState()
    object StateThird : MedicationScreenState()
    object StateFourth : MedicationScreenState()
    object StateFifth : MedicationScreenState()
    object StateSixth : MedicationScreenState()
}
