package com.draderen.core.data.model

import java.io.Serializable

/**
 * An item shown in pickers and lists: a numeric id, a name and an optional description.
 */
interface IdentifiedItem : Serializable {
    val id: Int?
    val name: String?
    val description: String?
}
