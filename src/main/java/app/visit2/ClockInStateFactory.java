/*
 * Maps work-session, connectivity and clock-in-required flags to a VisitAppBarState.
 */
package app.visit2;

import app.session.VisitAppBarState;

public interface ClockInStateFactory {
    VisitAppBarState create(boolean hasWorkSession, boolean isOnline, boolean isClockInRequired);
}
