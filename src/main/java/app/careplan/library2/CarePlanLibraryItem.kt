package app.careplan.library2

import com.draderen.core.data.model.AutocompleteItem
import java.io.Serializable

/**
 * What the library lists show of a library diagnosis, goal or intervention.
 */
interface CarePlanLibraryItem : Serializable {
    val id: Int
    val name: String
    val description: String?
    val rank: Int
    val department: AutocompleteItem?
    val tags: List<AutocompleteItem>?
}
