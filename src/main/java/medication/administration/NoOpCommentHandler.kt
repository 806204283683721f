/*
 * Default Comment callback, a getter returning a lambda that ignores the text.
 */
package medication.administration

internal val NoOpCommentHandler: (String) -> Unit
    get() = {}
