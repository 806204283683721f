package app.worksession;

import android.location.Location;

import app.careplan.validation.VisitGoalDao;
import app.careplan.validation.VisitInterventionDao;
import broadcast.BroadcastSender;
import app.datasource.local.LocalWorkSessionDataSource;
import app.forms.VirtualVisitApi;
import app.forms.WorkSessionApi;
import app.network.ConnectionManager;

import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VirtualVisitRequest;
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.VisitGoalsRequest;
import com.draderen.careworkerapp.data_legacy.model.user.ClockInOutNotificationConfig;

import device.LocationListener;

import kotlin.coroutines.Continuation;

/**
 * Shared work session state; the getters that take an int are scoped to one service visit.
 */
public interface WorkSessionContext {
    LocalWorkSessionDataSource getSyncQueue();
    WorkSessionManager getWorkSessionManager();

    LocationListener getSessionSettings();
    BroadcastSender getAppointmentRepository();
    VirtualVisitApi getPreferences();
    ClockInOutNotificationConfig getClockInOutNotificationConfig2();
    boolean isLocationRequired();
    WorkSessionApi getLocationState();
    VisitGoalDao getSessionRepository(int serviceVisitId);
    VirtualVisitRequest getCareplanRepository(int serviceVisitId);
    VisitGoalsRequest getCareplanService(int serviceVisitId);
    VisitInterventionDao getAnalyticsService(int serviceVisitId);
    ConnectionManager getTimeProvider();

    boolean isOffline();
    boolean isConcurrentEnabled();
    boolean isEnabled();
    boolean isClockedIn();

    String getCurrentUserId();

    /**
     * Kotlin suspend function seen from Java: pass a Continuation. The return value is either the
     * Location or the coroutine suspension marker.
     */
    Object getLocation(Continuation<? super Location> continuation);
}
