/*
 * Colours the activity's support action bar and the system status bar to show whether the session
 * is online, whether the worker is clocked in, and whether offline use is enabled. refreshStatus
 * reads that state from the activity and currentStatus reduces it to one of four SessionStatus
 * values. applyActionBarStatus then maps the value to a drawable and a colour resource and applies
 * both. Nothing is cached between calls, so every refresh recomputes from the activity, and
 * onConnectionChanged is simply another route into refreshStatus.
 */
package app.session5;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;

import device.DebugLogger;

public class ActionBarStatusController
{
    private enum SessionStatus
    {
        DEFAULT, CLOCKED_IN, OFFLINE, OFFLINE_CLOCKED_IN
    }

    private ACSessionActivity activity;

    public ActionBarStatusController(ACSessionActivity activity)
    {
        this.activity = activity;
    }

    private Drawable statusDrawable(SessionStatus status)
    {
        int id;

        switch (status)
        {
            case CLOCKED_IN:
                id = R.drawable.shape_action_bar_clocked_in;
                break;

            case OFFLINE:
                id = R.drawable.shape_action_bar_default_offline;
                break;

            case OFFLINE_CLOCKED_IN:
                id = R.drawable.shape_action_bar_clocked_in_offline;
                break;

            default:
                id = R.drawable.shape_action_bar_default;
        }

        return getResources().getDrawable(id);
    }

    private Resources getResources()
    {
        return this.activity.getResources();
    }

    private int statusColor(SessionStatus status)
    {
        int id;

        switch (status)
        {
            case CLOCKED_IN:
                id = R.color.ac_status_bar_clocked_in;
                break;

            case OFFLINE:
                id = R.color.ac_status_bar_offline;
                break;

            case OFFLINE_CLOCKED_IN:
                id = R.color.ac_status_bar_clocked_in_offline;
                break;

            default:
                id = R.color.ac_status_bar_default;
                break;
        }

        return getResources().getColor(id);
    }

    private SessionStatus currentStatus()
    {
        // Being connected is not enough: isConnected and isOnline must both be true to count as
        // having a session.
        boolean hasSession = this.activity.isConnected() && this.activity.isOnline();
        boolean isClockedIn = this.activity.isClockedIn();
        boolean offlineEnabled = this.activity.getSettings().isOfflineEnabled();

        if (hasSession)
        {
            return isClockedIn ? SessionStatus.CLOCKED_IN : SessionStatus.DEFAULT;
        }

        else
        {
            // Without a session, the offline setting decides the result. For example, connected
            // but not online, offline enabled and clocked in gives OFFLINE_CLOCKED_IN. With
            // offline disabled the result is DEFAULT whether or not the worker is clocked in.
            if (offlineEnabled)
            {
                return isClockedIn ? SessionStatus.OFFLINE_CLOCKED_IN : SessionStatus.OFFLINE;
            }
            return SessionStatus.DEFAULT;
        }
    }

    private void applyActionBarStatus(SessionStatus status)
    {
        androidx.appcompat.app.ActionBar actionBar = this.activity.getSupportActionBar();

        // With no support action bar the method returns before touching the window, so the status
        // bar colour is left unchanged as well.
        if (actionBar == null)
        {
            return;
        }

        actionBar.setBackgroundDrawable(statusDrawable(status));

        Window window = activity.getWindow();
        // Android only applies setStatusBarColor when the window draws system bar backgrounds, so
        // this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor(status));
    }

    public void onConnectionChanged()
    {
        refreshStatus();
    }

    public void refreshStatus()
    {
        DebugLogger.logTrace(this, "connectionChanged");
        applyActionBarStatus(currentStatus());
    }
}
