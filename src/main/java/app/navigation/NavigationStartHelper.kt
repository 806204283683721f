package app.navigation

import android.content.Context
import android.content.Intent
import app.auth4.AuthAction
import com.draderen.careworkerapp.MainActivity
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.controllers.login.ACSetupHostActivity
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

/**
 * Where the sign-in starts: the host screen, as the Compose route SERVER_NAME when the new login
 * is on, otherwise ACSetupHostActivity.
 */
object NavigationStartHelper {

    @JvmStatic
    fun getDefaultLoginIntent(context: Context): Intent =
        if (isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
            Intent(context, MainActivity::class.java)
                .putExtra(ACActivity.EXTRA_START_LOCATION, AuthAction.Server.name)
        } else {
            Intent(context, ACSetupHostActivity::class.java)
        }
}
