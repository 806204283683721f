/*
 * Passes an error, or a placeholder Throwable for null, to the shared error handler, rerunning
 * only when the error value changes across recompositions.
 */
package app.visit2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.httperror.ErrorHandlerFactory

@Composable
fun showError(error: Throwable?) {
    val context = LocalContext.current
    val exceptionToShow = error ?: Throwable("Null Exception")
    LaunchedEffect(error) { ErrorHandlerFactory.getInstance().handleError(context, exceptionToShow) }
}
