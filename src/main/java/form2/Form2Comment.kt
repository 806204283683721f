/*
 * A comment on a form submission, with persisted, JSON-mapped fields for its text, timestamps and
 * the users who created and last updated it. Its natural order is by updatedAt descending, so
 * sorting puts the most recently updated comment first.
 */
package form2

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2User
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Date

data class Form2Comment(
    @PersistedField
    @SerializedName("id")
    val id: Int,

    @PersistedField
    @SerializedName("form_submission_id")
    val formSubmissionId: Int,

    @PersistedField
    @SerializedName("comment")
    val comment: String,

    @PersistedField
    @SerializedName("created_at")
    val createdAt: Date,

    @PersistedField
    @SerializedName("create_user")
    val createUser: ACForm2User,

    @PersistedField
    @SerializedName("updated_at")
    val updatedAt: Date,

    @PersistedField
    @SerializedName("update_user")
    val updateUser: ACForm2User
) : BaseModel(), Comparable<Form2Comment> {

    override fun compareTo(other: Form2Comment): Int {
        return when {
            // Negative when this comment is newer, and equal timestamps give 0.
            other.updatedAt.before(updatedAt) -> -1
            other.updatedAt.after(updatedAt) -> 1
            else -> 0
        }
    }

    companion object
}
