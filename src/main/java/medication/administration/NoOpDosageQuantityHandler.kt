/*
 * Default DosageQuantity callback, a getter returning a lambda that ignores the text.
 */
package medication.administration

internal val NoOpDosageQuantityHandler: (String) -> Unit
    get() = {}
