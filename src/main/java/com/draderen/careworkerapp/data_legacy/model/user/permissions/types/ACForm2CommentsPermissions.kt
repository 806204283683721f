/*
 * Maps comment actions on forms to permission paths. Create shares its path with edit, and
 * createAll shares its path with editAll, so granting one of a pair grants the other. The All
 * variants check separate paths, and viewing uses the patient report path.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission

class ACForm2CommentsPermissions(
    userConfig: ACUserConfig,
) : ACUserPermissions(userConfig), IACPermission {
    companion object {
        const val FORM2_COMMENTS_VIEW = "customer/patientreport/view"
        const val FORM2_COMMENTS_EDIT = "customer/form/comments/edit"
        const val FORM2_COMMENTS_EDIT_ALL = "customer/form/comments/all/edit"
        const val FORM2_COMMENTS_DELETE = "customer/form/comments/delete"
        const val FORM2_COMMENTS_DELETE_ALL = "customer/form/comments/all/delete"
    }

    /**
     * edit() looks only at FORM2_COMMENTS_EDIT and editAll() looks only at the all path, so any
     * link between the two would have to come from hasPermission.
     */
    override fun edit(): Boolean = hasPermission(FORM2_COMMENTS_EDIT)
    fun editAll(): Boolean = hasPermission(FORM2_COMMENTS_EDIT_ALL)
    override fun create(): Boolean = hasPermission(FORM2_COMMENTS_EDIT)
    fun createAll(): Boolean = hasPermission(FORM2_COMMENTS_EDIT_ALL)
    override fun delete(): Boolean = hasPermission(FORM2_COMMENTS_DELETE)
    fun deleteAll(): Boolean = hasPermission(FORM2_COMMENTS_DELETE_ALL)
    /**
     * View is checked against the patient report path rather than a comments path.
     */
    override fun view(): Boolean = hasPermission(FORM2_COMMENTS_VIEW)

    override fun editRequiresClockIn(): Boolean = false
}
