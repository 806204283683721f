package com.draderen.careworkerapp.feature_login.ui.login

/**
 * Finishes the session manager or clears the session once the session exit is complete
 */
internal fun LoginRenewViewModel.sessionExitComplete(isFinishing: Boolean) {
    // Finishing ends the session manager. Otherwise only the session is cleared.
    if (isFinishing) {
        sessionExitHelper.refreshSession()
    } else {
        sessionExitHelper.resetSession()
    }
}
