/*
 * Default DosageUnit callback, a getter returning a lambda that ignores the selection.
 */
package medication.administration

internal val NoOpDosageUnitHandler: (Map<String, String>) -> Unit
    get() = {}
