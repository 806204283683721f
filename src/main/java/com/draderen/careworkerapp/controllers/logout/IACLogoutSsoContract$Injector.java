package com.draderen.careworkerapp.controllers.logout;

import app.navigation.CustomTabLauncher;

/**
 * Supplies the client id, redirect URL and custom tab launcher for SSO logout.
 */
public interface IACLogoutSsoContract$Injector {
    String getSsoClientId();

    CustomTabLauncher getSsoConfig();

    String getSsoRedirectUrl();
}
