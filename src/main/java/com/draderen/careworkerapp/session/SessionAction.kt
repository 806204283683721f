package com.draderen.careworkerapp.session

import com.draderen.careworkerapp.data_legacy.model.user.ACUser

/**
 * What a sign-in or sign-out of the session asks the login screen to do next.
 */
sealed class SessionAction {
    data object Idle : SessionAction()
    data class Authenticated(val value: ACUser) : SessionAction()
    data class Error(val throwable: Throwable) : SessionAction()
    data object Logout : SessionAction()
    data object PendingData : SessionAction()
    data class DeleteFormData(val count: Int) : SessionAction()
}
