package com.draderen.careworkerapp.data_legacy.model.worksession;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionException;

import callback.ErrorCallback;
import callbacks.SubmitCallback;
import validation.ValidationErrorCallback;

/**
 * Outcome of a proximity check. The two validateError forms differ only in whether a
 * ValidationErrorCallback or a SubmitCallback comes with the error.
 */
public interface IACWorkSessionProximityValidateListener extends ErrorCallback {
    void validateCancelled(ACWorkSession session);
    void validateError(ACWorkSession workSession, ACWorkSessionException exception, ValidationErrorCallback failure);
    void validateError(ACWorkSession workSession, ACWorkSessionException exception, SubmitCallback callback);
    void validateTryAgain(ACWorkSession session);
    void success(ACWorkSession session);
    @Override
    void error(Throwable error);
}
