/*
 * Blank splash screen. On first run it sets a default region from the device locale, then starts
 * the app monitor. After a short delay it checks network permissions before entering the app.
 * Permission results return through onRequestPermissionsResult, and a denial shows a rationale
 * dialog that either checks again or closes the screen.
 */
package com.draderen.careworkerapp.controllers.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.controllers.base.ACActivity;

import app.service.inject.AppMonitor;

/**
 * Splash Activity
 */

public class ACSplashActivity extends ACActivity {

    @Override
    public void finish() {

        super.finish();

        // Remove the default animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutResId() {
        // Note that we handle this a bit differently since we do not show anything on this activity
        return 0;
    }

    @Override
    protected void setupViews(int contentViewId) throws Exception {
        // No need to override anything here
    }

    @Override
    protected void loadData() throws Exception {
        // No need to override anything here
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initialize region when first time installing the app;
        if(deviceSettings.getRegion().isBlank()) {

            switch (ACApplication.getAppLocale().getCountry()) {

                case "AU":
                    deviceSettings.setRegion("aus1" );
                    break;

                case "US":
                    deviceSettings.setRegion("usa1" );
                    break;

                case "CA":
                    deviceSettings.setRegion("can1" );
                    break;

            }
        }

        AppMonitor.INSTANCE.start(this.getApplicationContext(), true);

        // Runs after 500 ms. proceedToApp is called here only when checkNetworkPermissions returns
        // true; otherwise the permission result callback decides what happens.
        new Handler().postDelayed(new Runnable() { public void run() { if (checkNetworkPermissions()) { proceedToApp(); }}}, 500);
    }

    /**
     * Short-circuits: the first permission for which requestPermissionIfNeeded returns false stops
     * the chain. All three permissions share request code 1001.
     */
    private boolean checkNetworkPermissions() { return requestPermissionIfNeeded(Manifest.permission.INTERNET, 1001) && requestPermissionIfNeeded(Manifest.permission.ACCESS_WIFI_STATE, 1001) && requestPermissionIfNeeded(Manifest.permission.ACCESS_NETWORK_STATE, 1001); }

    private void handlePermissionResults(String[] permissions, int[] grantResults) {

        // Stops at the first denied permission and shows the rationale for that one alone;
        // proceedToApp runs only when no result is a denial.
        for (int i = 0; i < grantResults.length; i++) { if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { showPermissionRationale(new String[]{ permissions[i] }); return; }} proceedToApp();
    }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 1001, the one used by checkNetworkPermissions, is handled here; the superclass
        // still receives every result.
        switch (requestCode) { case 1001: handlePermissionResults(permissions, grantResults); break; }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionRationale(String[] permissionsToRequest) {
        // The positive action checks the permissions again and proceeds if they pass; the negative
        // action closes the splash.
        showPermissionDialog(permissionsToRequest, (d, i) -> { if (checkNetworkPermissions()) { proceedToApp(); } }, (d, i) -> finish());
    }
}
