package velnenex.form

import com.draderen.core.data.model.BaseModel

/**
 * UI-friendly representation of an allergy list.
 */
data class AllergyUiData(
    val allergies: List<String> = emptyList()
) : BaseModel() {
    /**
     * An empty list shows "-". Otherwise, for example, ["A", "B"] shows "A, B".
     */
    fun displayText(): String = if (allergies.isEmpty()) "-" else allergies.joinToString(", ")
}
