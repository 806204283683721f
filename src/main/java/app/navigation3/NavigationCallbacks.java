/*
 * Declares three callbacks for an implementer: intent handling that returns a boolean, refresh,
 * and dismiss.
 */
package app.navigation3;

import android.content.Intent;

public interface NavigationCallbacks {
    boolean handleIntent(Intent intent);

    void onRefresh();

    void onDismiss();
}
