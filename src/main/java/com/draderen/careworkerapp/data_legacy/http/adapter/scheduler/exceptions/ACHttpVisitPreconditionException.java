/*
 * Wraps an HTTP status failure for a visit whose save was refused because a precondition was not
 * met, keeping the parsed API error. showPreconditionDialog shows a blocking dialog only for the
 * reason_code precondition. The dialog tells the user the required date and hands the confirm
 * button to the caller's listener.
 */
package com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draderen.careworkerapp.data_legacy.model.api.ACApiError;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.httpclient.exception.HttpRequestException;
import com.draderen.httpclient.exception.HttpStatusException;

import app.res.ids.Strings;

import app.forms.VisitAdapter;

public class ACHttpVisitPreconditionException extends HttpRequestException {

    private ACVisit visit;
    private VisitAdapter visitService;
    private ACApiError apiError;

    public ACHttpVisitPreconditionException(ACVisit visit, VisitAdapter visitService, HttpStatusException e, ACApiError apiError) {
        super(e);
        this.visit = visit;
        this.visitService = visitService;
        this.apiError = apiError;
    }


    public AlertDialog showPreconditionDialog(Context context, DialogInterface.OnClickListener editListener) {
        // Any other precondition, including a null one, yields null and shows nothing, so callers
        // must check the result.
        if (!"reason_code".equals(apiError.getPrecondition())) {
            return null;
        }

        // Cancelable false forces a choice between confirming through editListener and Cancel,
        // which just dismisses the dialog.
        AlertDialog.Builder conflictDialogBuilder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(Strings.visit_precondition_title)
                .setMessage(String.format(context.getString(Strings.visit_precondition_message), apiError.getRequiredDate()))
                .setPositiveButton(Strings.visit_precondition_confirm, editListener)
                .setNegativeButton(Strings.cancel, null);


        return conflictDialogBuilder.show();
    }
}
