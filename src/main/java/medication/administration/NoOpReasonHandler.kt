/*
 * Default Reason callback, a getter returning a lambda that ignores the form copy.
 */
package medication.administration

import velnenex.form.VelneNexFormData

internal val NoOpReasonHandler: (VelneNexFormData) -> Unit
    get() = {}
