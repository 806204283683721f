package app.visit2;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException;

import app.session.PromptStep;
import app.session.VisitHubType;

import kotlin.Unit;

/**
 * Work-session persistence. submitWorkSession reports through the onSuccess and onError callbacks.
 * The other two methods take a continuation and return Object.
 */
public interface WorkSessionRepository {
    void submitWorkSession(
            ACWorkSession workSession,
            VisitHubType entryPoint,
            kotlin.jvm.functions.Function0<Unit> onSuccess,
            kotlin.jvm.functions.Function1<? super Throwable, Unit> onError
    );

    Object updateWorkSession(
            ACWorkSession workSession,
            kotlin.coroutines.Continuation<? super ACWorkSession> continuation
    );

    /**
     * Declared to throw ACWorkSessionNotTodayException and ACWorkSessionProximityException, so
     * callers must handle both.
     */
    Object validateClockIn(
            PromptStep promptStep,
            ACWorkSession workSession,
            kotlin.coroutines.Continuation<? super ACWorkSession> continuation
    ) throws ACWorkSessionNotTodayException, ACWorkSessionProximityException;
}
