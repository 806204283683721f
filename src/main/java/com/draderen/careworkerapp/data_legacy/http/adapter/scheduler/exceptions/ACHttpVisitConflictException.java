/*
 * Wraps an HTTP status failure from a visit save together with the visit, the service that saved
 * it, the parsed API error and the save callback, so the caller can retry the save with an
 * override. A conflict counts as overridable only when the API error carries an override type.
 * That one test decides both whether showConflictDialog offers an Override button and whether
 * applyOverride does anything.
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
import app.forms.VisitCallback;

public class ACHttpVisitConflictException extends HttpRequestException {

    private ACVisit visit;
    private VisitAdapter visitService;
    private ACApiError apiError;
    private VisitCallback callback;

    public ACHttpVisitConflictException(ACVisit visit, VisitAdapter visitService, HttpStatusException e, ACApiError apiError, VisitCallback callback) {
        super(e);
        this.visit = visit;
        this.visitService = visitService;
        this.apiError = apiError;
        this.callback = callback;
    }

    /**
     * Needs a non-null apiError. A null override type means the server allows no override.
     */
    public boolean canOverride() {
        return this.apiError.getOverrideType() != null;
    }

    public ACApiError getApiError() {
        return apiError;
    }



    /**
     * Returns false and leaves the visit untouched when no override is allowed. Otherwise it
     * records the override type on the visit and saves it again through the service and callback
     * held since construction, then returns true.
     */
    public boolean applyOverride() {
        if (!canOverride()) {
            return false;
        }

        this.visit.addOverride(apiError.getOverrideType());
        visitService.saveVisit(visit, callback);
        return true;
    }

    public AlertDialog showConflictDialog(Context context, DialogInterface.OnClickListener overrideListener) {

        String message = canOverride() ?
                String.format(context.getString(Strings.visit_conflict_override_message), apiError.getMessage())
                : String.format(context.getString(Strings.visit_conflict_message), apiError.getMessage());

        AlertDialog.Builder conflictDialogBuilder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(Strings.visit_conflict_title)
                .setMessage(message)
                .setNegativeButton(Strings.cancel, null);

        // Without an override type only Cancel is shown, and its null listener just dismisses the
        // dialog.
        if (canOverride()) {
            conflictDialogBuilder.setPositiveButton(Strings.override, overrideListener);
        }

        return conflictDialogBuilder.show();
    }
}
