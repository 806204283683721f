package com.draderen.feature_form2comment

import app.data2.Result

/**
 * A container class for change management operations.
 *
 * @param holder a container for change result
 * @param type the type of operation to be reflected
 */
class CommentChange<T>(
    val holder: Result<T>,
    val type: ChangeType,
) {
    /**
     * Denotes the operation types related to data models management.
     */
    enum class ChangeType { ADD, EDIT, DELETE }
}
