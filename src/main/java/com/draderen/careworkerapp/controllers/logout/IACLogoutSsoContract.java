/*
 * Declares single sign-on logout. An injector supplies the client id, redirect URL and a
 * CustomTabLauncher. The presenter is started and handles incoming intents. The view either
 * reports a successful logout or shows the result as a client logout URL with a custom tab
 * launcher.
 */
package com.draderen.careworkerapp.controllers.logout;

import app.navigation.CustomTabLauncher;
import android.content.Intent;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

public interface IACLogoutSsoContract {
    public interface Injector {
        String getSsoClientId();

        CustomTabLauncher getSsoConfig();

        String getSsoRedirectUrl();
    }

    public interface Presenter extends IACBasePresenter {
        void handleIntent(Intent intent);
        void start();
    }

    public interface View {
        void onLogoutSuccess();
        void showLogoutResult(String clientLogoutUrl, CustomTabLauncher customTabLauncher);
    }
}
