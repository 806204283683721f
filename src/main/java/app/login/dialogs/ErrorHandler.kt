/*
 * Composable that hands a throwable to the shared error handler each time the composable enters
 * composition and each time the throwable changes. A null throwable is reported as a generic "Null
 * Exception" throwable instead.
 */
package app.login.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.httperror.ErrorHandlerFactory

@Composable
fun ErrorHandler(throwable: Throwable?) {
    val context = LocalContext.current
    LaunchedEffect(throwable) {
        if (throwable != null) {
            ErrorHandlerFactory.getInstance().handleError(context, throwable)
        } else {
            ErrorHandlerFactory.getInstance().handleError(context, Throwable("Null Exception"))
        }
    }

}
