package app.visit2;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException;

import app.session.PromptStep;
import app.session.VisitHubType;

import ot.d0_2;

/**
 * Work-session persistence. submitWorkSession reports through the onSuccess and onError callbacks.
 * The other two methods take a continuation and return Object.
 */
public interface WorkSessionRepository {
    void submitWorkSession(
            ACWorkSession workSession,
            VisitHubType entryPoint,
            cu.a_2<d0_2> onSuccess,
            cu.l_2<? super Throwable, d0_2> onError
    );

    Object updateWorkSession(
            ACWorkSession workSession,
            st.d_2<? super ACWorkSession> continuation
    );

    /**
     * Declared to throw ACWorkSessionNotTodayException and ACWorkSessionProximityException, so
     * callers must handle both.
     */
    Object validateClockIn(
            PromptStep promptStep,
            ACWorkSession workSession,
            st.d_2<? super ACWorkSession> continuation
    ) throws ACWorkSessionNotTodayException, ACWorkSessionProximityException;
}
