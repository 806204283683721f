package app.visit2;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACClockInFailedException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException;

import app.session.PromptStep;

import kotlin.Unit;

/**
 * Clock-in and clock-out contract. clockIn hands the resulting ACWorkSession to onSuccess and the
 * Throwable to onError. clockOut's callbacks receive no value.
 */
public interface ClockInController {
    boolean isClockedIn();

    void clockIn(
            ACWorkSession workSession,
            kotlin.jvm.functions.Function1<? super ACWorkSession, Unit> onSuccess,
            kotlin.jvm.functions.Function1<? super Throwable, Unit> onError
    );

    void clockOut(
            ACWorkSession workSession,
            kotlin.jvm.functions.Function0<Unit> onSuccess,
            kotlin.jvm.functions.Function0<Unit> onError
    );

    /**
     * Declared to throw ACClockInFailedException and ACWorkSessionProximityException, so callers
     * must handle both.
     */
    Object clockInAtVisit(
            PromptStep promptStep,
            ACWorkSession workSession,
            ACVisit visit,
            kotlin.coroutines.Continuation<? super ACWorkSession> continuation
    ) throws ACClockInFailedException, ACWorkSessionProximityException;

    boolean isClockInRequired(ACVisit visit);
}
