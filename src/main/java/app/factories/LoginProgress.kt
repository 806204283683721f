/*
 * Lists the login and logout stages, each paired with a string resource id for its progress
 * message.
 */
package app.factories

import app.res.ids.Strings

enum class LoginProgress (var messageResId: Int) {
    LOGGING_IN(Strings.loggingIn),
    LOGGING_OUT(Strings.loggingOut),
    PENDING_DATA(Strings.pendingData),
    GETTING_DATA(Strings.gettingData),
    COMPLETED(Strings.completed),
    ERROR(Strings.error);

    companion object {
        const val URL_PREFIX = "https://"
    }
}
