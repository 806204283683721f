package app.visit2;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACClockInFailedException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException;

import app.session.PromptStep;

import ot.d0_2;

/**
 * Clock-in and clock-out contract. clockIn hands the resulting ACWorkSession to onSuccess and the
 * Throwable to onError. clockOut's callbacks receive no value.
 */
public interface ClockInController {
    boolean isClockedIn();

    void clockIn(
            ACWorkSession workSession,
            cu.l_2<? super ACWorkSession, d0_2> onSuccess,
            cu.l_2<? super Throwable, d0_2> onError
    );

    void clockOut(
            ACWorkSession workSession,
            cu.a_2<d0_2> onSuccess,
            cu.a_2<d0_2> onError
    );

    /**
     * Declared to throw ACClockInFailedException and ACWorkSessionProximityException, so callers
     * must handle both.
     */
    Object clockInAtVisit(
            PromptStep promptStep,
            ACWorkSession workSession,
            ACVisit visit,
            st.d_2<? super ACWorkSession> continuation
    ) throws ACClockInFailedException, ACWorkSessionProximityException;

    boolean isClockInRequired(ACVisit visit);
}
