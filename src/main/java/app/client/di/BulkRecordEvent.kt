package app.client.di

import velnenex.form.VelneNexFormData

/**
 * What the record forms (single and bulk) send to their view model.
 */
sealed class BulkRecordEvent {
    /** The save button was pressed: validate, then save. */
    object SubmitRequested : BulkRecordEvent()

    /** A field changed; formData is the whole form after the change. */
    data class FormStateChanged(val formData: VelneNexFormData) : BulkRecordEvent()

    /** A tab of the record screen was picked, by its position. */
    data class TabSelected(val index: Int) : BulkRecordEvent()
}
