/*
 * Default UnplannedReason callback, a getter returning a lambda that ignores the text.
 */
package medication.administration

internal val NoOpUnplannedReasonHandler: (String) -> Unit
    get() = {}
