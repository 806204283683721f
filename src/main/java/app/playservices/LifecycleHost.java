/*
 * Holds a non-null Activity. It can return it as an Activity or cast it to FragmentActivity, and
 * offers type checks for both views.
 */
package app.playservices;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;

public class LifecycleHost
{
    private final Object host;
    
    public LifecycleHost(final Activity activity) {
        Preconditions.checkNotNull(activity, "Activity must not be null");
        this.host = activity;
    }
    
    public final Activity getActivity() {
        return (Activity)this.host;
    }
    
    /**
     * The cast throws ClassCastException unless the host is a FragmentActivity, so check
     * isSupportFragment first.
     */
    public final FragmentActivity getSupportFragment() {
        return (FragmentActivity)this.host;
    }
    
    public final boolean isActivity() {
        return this.host instanceof Activity;
    }
    
    public final boolean isSupportFragment() {
        return this.host instanceof FragmentActivity;
    }
}
