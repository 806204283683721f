package com.draderen.careworkerapp.controllers.logout;

import app.navigation.CustomTabLauncher;

public interface IACLogoutSsoContract$View {
    void showLoading();
    /**
     * Receives the client logout URL together with a custom tab launcher.
     */
    void showLogoutResult(String clientLogoutUrl, CustomTabLauncher customTabLauncher);
}
