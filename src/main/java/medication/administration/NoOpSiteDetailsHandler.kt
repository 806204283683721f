/*
 * Default SiteDetails callback, a getter returning a lambda that ignores the selection.
 */
package medication.administration

internal val NoOpSiteDetailsHandler: (Map<String, String>) -> Unit
    get() = { }
