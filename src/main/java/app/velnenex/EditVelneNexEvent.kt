/*
 * Events the edit form sends: the new form data on each field change, or a dismissal.
 */
package app.velnenex

import velnenex.form.VelneNexFormData

sealed class EditVelneNexEvent {
    data class OnFieldChanged(val velneNexFormData: VelneNexFormData) : EditVelneNexEvent()

    object DismissEvent : EditVelneNexEvent()

}
