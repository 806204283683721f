/*
 * Asks the user to confirm a clock-in warning and, on OK, assigns the employee to the visit and
 * saves it through VisitQuery. Control runs from showClockInWarning, through
 * confirmEmployeeAndRetry from the dialog's OK button, to saveVisit, whose VisitCallback routes
 * each outcome to the caller's lambdas. showProgress(true) starts the save and each callback
 * branch turns it off first; Cancel has no action.
 */
package app.visit2

import android.content.Context
import app.data.model.ValueHolder
import app.dialog.Dialogs
import app.forms.VisitCallback
import app.res.ids.Strings
import app.scheduler.adapter.VisitQuery
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitPreconditionException
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.core.exceptions.ACOfflineNotSupportedException
import errorhandling.AppExecutors

class VisitConflictHandler(
    private val visitDataSource: VisitQuery,
    val errorHandler: AppExecutors
) : ClockInWarningDialog {

    override fun showClockInWarning(
        context: Context,
        visit: ACVisit,
        employeeId: Int,
        onSuccess: () -> Unit,
        onPreCondition: () -> Unit,
        showProgress: (Boolean) -> Unit
    ) {
        Dialogs.showResHtmlDialog(
            context,
            Strings.warningTitle,
            Strings.warningMessage,
            android.R.string.ok,
            { _, _ -> confirmEmployeeAndRetry(visit, employeeId, this, context, onSuccess, onPreCondition, showProgress) },
            android.R.string.cancel,
            null
        )
    }

    private fun confirmEmployeeAndRetry(
        visit: ACVisit,
        employeeId: Int,
        handler: VisitConflictHandler,
        context: Context,
        onSuccess: () -> Unit,
        onPreCondition: () -> Unit,
        showProgress: (Boolean) -> Unit
    ) {
        // Sets the id on the caller's own visit before saving, so it stays set whatever the save
        // outcome.
        visit.employeeId = employeeId
        handler.saveVisit(context, visit, onSuccess, onPreCondition, showProgress)
    }

    private fun saveVisit(
        context: Context,
        visit: ACVisit,
        onSuccess: () -> Unit,
        onPreCondition: () -> Unit,
        showProgress: (Boolean) -> Unit
    ) {
        showProgress(true)

        try {
            // The request gets a new ACVisit built from visit, not the instance itself.
            visitDataSource.saveVisit(
                ACVisit(visit),
                object : VisitCallback {
                    // Confirming the conflict dialog shows progress again and calls applyOverride;
                    // a null exception only hides progress.
                    override fun onConflict(exception: ACHttpVisitConflictException?) {
                        showProgress(false)
                        exception?.showConflictDialog(
                            context,
                            { _, _ ->
                                showProgress(true)
                                exception.applyOverride()
                            }
                        )
                    }

                    override fun onPreconditionFailed(exception: ACHttpVisitPreconditionException?) {
                        showProgress(false)
                        // Only confirming this dialog runs onPreCondition.
                        exception?.showPreconditionDialog(
                            context,
                            { _, _ -> onPreCondition() }
                        )
                    }

                    // Failures other than conflict and precondition go to the shared error
                    // handler.
                    override fun error(throwable: Throwable) {
                        showProgress(false)
                        errorHandler.handleError(context, throwable)
                    }

                    override fun onResult(holder: ValueHolder<ACVisit>) {
                        showProgress(false)
                        onSuccess()
                    }
                }
            )
        } catch (e: ACOfflineNotSupportedException) {
            errorHandler.handleError(context, e)
            showProgress(false)
        }
    }
}
