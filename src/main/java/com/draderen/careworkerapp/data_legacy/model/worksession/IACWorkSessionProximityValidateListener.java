package com.draderen.careworkerapp.data_legacy.model.worksession;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionException;

import callbacks.ResultCallback;
import callbacks.SubmitCallback;
import callbacks.ValidationFailure;

/**
 * Outcome of a proximity check. The two validateError forms differ only in whether a
 * ValidationFailure or a SubmitCallback comes with the error.
 */
public interface IACWorkSessionProximityValidateListener extends ResultCallback {
    void validateCancelled(ACWorkSession session);
    void validateError(ACWorkSession workSession, ACWorkSessionException exception, ValidationFailure failure);
    void validateError(ACWorkSession workSession, ACWorkSessionException exception, SubmitCallback callback);
    void validateTryAgain(ACWorkSession session);
    @Override
    void success(Object object);
    @Override
    void error(Throwable error);
}
