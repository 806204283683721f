package com.draderen.careworkerapp.data_legacy.model.worksession;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException;

import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation are Kotlin suspend functions seen from Java. Each returns its
 * result or the suspension marker, then resumes through the continuation.
 */
public interface IACWorkSessionProximityValidator {
    Object isToday(ACWorkSession workSession, Continuation<? super ACWorkSession> continuation) throws ACWorkSessionNotTodayException;
    Object verifyUserProximity(ACWorkSession workSession, Continuation<? super ACWorkSession> continuation) throws ACWorkSessionProximityException;
    Object isRepeatClockIn(ACWorkSession workSession, ACWorkSession otherWorkSession, Continuation<? super ACWorkSession> continuation);
    Object verifyClientLocation(ACWorkSession workSession, Continuation<? super ACWorkSession> continuation);
    Object verifyUserLocation(ACWorkSession workSession, Continuation<? super ACWorkSession> continuation);
    /**
     * The permission and power checks are plain synchronous queries.
     */
    boolean hasPreciseLocationPermission();
    boolean hasCoarseLocationPermission();
    boolean isPowerSaveModeOn();
    LocationPermissionType locationPermissionType();
    void validate(ACWorkSession workSession, IACWorkSessionProximityValidateListener listener, boolean enforce, ACWorkSession otherWorkSession);
}
