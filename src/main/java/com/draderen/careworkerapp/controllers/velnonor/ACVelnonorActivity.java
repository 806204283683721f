package com.draderen.careworkerapp.controllers.velnonor;

import android.os.Bundle;
import android.text.style.URLSpan;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.ACIntentUtil;
import com.draderen.careworkerapp.controllers.base.ACActivity;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorAppUrl;

import app.navigation.NavigationItem;
import app.services.ApplicationServices;
import app.velnonor.VelnonorApi;

import callback.ResultCallback;

/**
 * Opened from a VELNONOR drawer entry: asks the server for the embed URL of the app named by
 * NavigationItem.EXTRA_VELNONOR_APP_UUID and opens that URL in the browser. The screen has no
 * layout of its own and closes once the URL is handed on.
 */
public class ACVelnonorActivity extends ACActivity
{
    private VelnonorApi velnonorApi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        velnonorApi = new VelnonorApi(ApplicationServices.adapterParams(), requestTag);

        // The drawer puts a null uuid when the registry has no app at the entry's position.
        String appUuid = getIntent().getStringExtra(NavigationItem.EXTRA_VELNONOR_APP_UUID);
        if (appUuid == null)
        {
            handleError(new ACActivityMissingDataException(getString(R.string.error_url_not_found)));
            return;
        }
        fetchAppUrl(appUuid, new ACVelnonorOpenUrlCallback(this));
    }

    void fetchAppUrl(String appUuid, ResultCallback<ACVelnonorAppUrl> callback)
    {
        velnonorApi.fetchEmbedUrl(appUuid, new ACVelnonorForwardingCallback(callback));
    }

    /**
     * Opens the span's URL the way ACNoteListView opens a link, then closes this screen.
     */
    void openUrl(URLSpan span)
    {
        ACIntentUtil.openUrl(this, span.getURL());
        finish();
    }
}
