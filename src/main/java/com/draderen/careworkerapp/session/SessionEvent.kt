package com.draderen.careworkerapp.session

import androidx.annotation.StringRes

/**
 * The progress of a session start (SessionStartHelper.sessionStates): each step carries the string
 * resource of its message, and a failure carries its cause.
 */
sealed class SessionEvent {
    data class Progress(@StringRes val messageResId: Int) : SessionEvent()
    data class Login(@StringRes val messageResId: Int) : SessionEvent()
    data class Complete(@StringRes val messageResId: Int) : SessionEvent()
    data class Failure(val throwable: Throwable) : SessionEvent()
}
