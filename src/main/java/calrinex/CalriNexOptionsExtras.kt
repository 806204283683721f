/*
 * Serializable holder for an options screen's title, its key-to-label options and the chosen
 * key-label pair, with equality and hashing over all three fields.
 */
package calrinex

import java.io.Serializable

class CalriNexOptionsExtras(
    val screenTitle: String,
    val options: Map<String, String>,
    var selectedOption: Pair<String, String>,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is CalriNexOptionsExtras -> false
            screenTitle != other.screenTitle -> false
            options != other.options -> false
            selectedOption != other.selectedOption -> false
            else -> true
        }
    }

    /**
     * Because selectedOption is a var, reassigning it changes this hash, so an instance already
     * stored as a map key or in a set is no longer found.
     */
    override fun hashCode(): Int {
        var result = screenTitle.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + selectedOption.hashCode()
        return result
    }

    override fun toString(): String {
        return "CalriNexOptionsExtras(screenTitle=$screenTitle, options=$options, selectedOption=$selectedOption)"
    }
}
