/*
 * Default AdministeredBy callback, a getter returning a lambda that ignores the text.
 */
package medication.administration

internal val NoOpAdministeredByHandler: (String) -> Unit
    get() = {}
