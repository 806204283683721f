/*
 * Default CustomReason callback, a getter returning a lambda that ignores the text.
 */
package medication.administration

internal val NoOpCustomReasonHandler: (String) -> Unit
    get() = {}
