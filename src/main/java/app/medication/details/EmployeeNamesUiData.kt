/*
 * Holds enteredBy and updatedBy names for display, each "-" unless given.
 */
package app.medication.details

import com.draderen.core.data.model.BaseModel

data class EmployeeNamesUiData(
    val enteredBy: String = "-",
    val updatedBy: String = "-",
) : BaseModel()
