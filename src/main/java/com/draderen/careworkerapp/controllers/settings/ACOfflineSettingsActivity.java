/*
 * Settings screen for offline mode: it toggles offline mode, picks the network type, starts a data
 * cache download and opens the offline module preferences. setupViews wires the click handlers,
 * onCreateServices builds the download reminder, and loadData fills the labels from offline
 * settings and session config before the checkbox listener is attached. Download progress arrives
 * as broadcasts whose state extra drives the description label. Changing offline mode or network
 * type also queues the form draft upload worker.
 */
package com.draderen.careworkerapp.controllers.settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadService;
import com.draderen.careworkerapp.helpers.data.session.workers.FormDraftUploadWorker;
import com.draderen.core.exceptions.ACOfflineNotSupportedException;
import com.draderen.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import connectivity.ConnectionType;

import app.datetime.LocalizedDateFormatter;

import app.dialog.Dialogs;
import app.dialog.IndexListener;

import app.paging.OfflineDownloadReminder;

/**
 * Offline Settings Activity
 */

public class ACOfflineSettingsActivity extends ACSessionActivity implements OfflineDownloadReminder.OfflineDownloadPromptListener {

    private LinearLayout downloadCacheLayout, offlineModuleConfigLayout;
    private TextView downloadCacheDescriptionView, networkTypeTitleView, authDelayHourView;
    private CheckBox offlineModeCheckBox;
    /**
     * Built in onCreateServices and used by the download row's click handler.
     */
    private OfflineDownloadReminder cacheDownloader;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_offline_settings;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) throws Exception {
        super.onPreCreate(savedInstanceState);

    }

    @Override
    protected void setupViews(int containerId) throws Exception {
        super.setupViews(containerId);

        // Tapping the network type row opens the picker, which first requires an authenticated
        // session.
        findViewById(R.id.network_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNetworkTypePicker();
            }
        });
        networkTypeTitleView = findViewById(R.id.network_type_title_text_view);
        authDelayHourView = findViewById(R.id.auth_delay_hour_text_view);
        offlineModeCheckBox = findViewById(R.id.enable_offline_mode_checkbox);

        //Data cache related initiation

        downloadCacheDescriptionView = findViewById(R.id.download_cache_description_text_view);
        downloadCacheLayout = findViewById(R.id.download_cache_layout);
        downloadCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If requireOnline throws ACOfflineNotSupportedException, startDownload is
                    // skipped and a connectivity error is shown instead.
                    connectionHelper.requireOnline();
                    cacheDownloader.startDownload();
                } catch (ACOfflineNotSupportedException e) {
                    showErrorMessage(R.string.api_error_connectivity);
                }
            }
        });

        offlineModuleConfigLayout = findViewById(R.id.offline_module_config_layout);
        offlineModuleConfigLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOfflineModuleSettings();
            }
        });
    }

    @Override
    public void onOfflineToggled(boolean enabled) {
        // Called from the checkbox listener. After the superclass handles the toggle, a draft
        // upload is queued and the download row and checkbox are brought in line with the new
        // state.
        super.onOfflineToggled(enabled);
        scheduleDraftUpload();
        setOfflineEnabledUi(enabled);
    }

    @Override
    protected void onCreateServices(Bundle savedInstanceState) throws Exception {
        // After the superclass services exist, the reminder is built from the offline settings and
        // the session config's data window, with this activity as its prompt listener.
        super.onCreateServices(savedInstanceState);

        // Offline cache downloader
        cacheDownloader = new OfflineDownloadReminder(this, getOfflineSettings(), sessionPresenter.getOfflineConfig().getDataWindow(), this);
    }

    @Override
    protected void loadData() throws Exception {

        super.loadData();

        refreshNetworkTypeTitle();

        setOfflineEnabledUi(getOfflineSettings().isOfflineEnabled());

        // The session length from the offline config is shown as a number of hours.
        showAuthDelayHours(sessionPresenter.getOfflineConfig().getSessionLength());

        // in case we already have a completed download, display the info
        updateLastDownloadLabel();

        // The listener is attached only after setOfflineEnabledUi has set the stored state, so
        // loading that value does not call onOfflineToggled or queue an upload.
        offlineModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                onOfflineToggled(checked);
            }
        });
    }

    @Override
    protected void onServiceStart() {
        super.onServiceStart();

        // Asks the download service to rebroadcast its last state, which reaches
        // handleCacheDownloadBroadcast through the action added in createIntentFilter.
        ACOfflineDownloadService.rebroadcastLastState(this);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter intentFilter = super.createIntentFilter();
        // Adds the cache download action to the superclass filter so that these broadcasts reach
        // onBroadcastReceived.
        intentFilter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionCacheDownload");
        return intentFilter;
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);

        // Only the cache download action is handled here; any other action has already been passed
        // to the superclass.
        switch (intent.getAction()) {
            case "com.draderen.careworkerapp.ACBroadcastConstants.ActionCacheDownload":
                handleCacheDownloadBroadcast(intent);
                break;
        }
    }

    private void handleCacheDownloadBroadcast(Intent intent) {
        String state = intent.getStringExtra("com.draderen.careworkerapp.ACBroadcastConstants.ExtraCacheDownloadState");
        // Complete and failed both redraw the last-download label from the saved settings. Started
        // and progress replace it with temporary text, and any other state leaves it as it is.
        switch (state) {
            case "com.draderen.careworkerapp.ACBroadcastConstants.CacheDownloadStateComplete":
                updateLastDownloadLabel();
                break;

            case "com.draderen.careworkerapp.ACBroadcastConstants.CacheDownloadStateFailed":
                updateLastDownloadLabel();
                break;

            case "com.draderen.careworkerapp.ACBroadcastConstants.CacheDownloadStateStarted":
                downloadCacheDescriptionView.setText(R.string.download_starting);
                break;

            case "com.draderen.careworkerapp.ACBroadcastConstants.CacheDownloadStateProgress":
                // The progress text is shown exactly as it arrives in the message extra.
                String status = intent.getStringExtra("com.draderen.careworkerapp.ACBroadcastConstants.ExtraCacheDownloadMessage");
                downloadCacheDescriptionView.setText(status);
                break;
        }
    }


    private void scheduleDraftUpload() {

        // Queues the form draft upload worker; it is called when offline mode or the network type
        // changes.
        FormDraftUploadWorker.Companion.enqueue(workManager);
    }

    // region Private methods

    private ConnectionType currentConnectionType() {

        return getOfflineSettings().getConnectionType();
    }

    private String connectionTypeLabel(ConnectionType type) {
        int resId;
        // WIFI, MOBILE and NONE get their own labels; any other value falls to the "any network"
        // label.
        switch (type) {
            case WIFI:
                resId = R.string.network_type_wifi_only;
                break;
            case MOBILE:
                resId = R.string.network_type_mobile_only;
                break;
            case NONE:
                resId = R.string.network_type_none;
                break;
            default:
                resId = R.string.network_type_any;
                break;
        }
        return getString(resId);
    }

    private List<String> connectionTypeLabels() {
        List<String> list = new ArrayList<>();
        // Labels follow ConnectionType.values() order, so a list index equals the enum ordinal.
        // The picker relies on this both for the preselected item and for mapping the chosen index
        // back.
        for (ConnectionType type : ConnectionType.values()) {
            list.add(connectionTypeLabel(type));
        }
        return list;
    }

    private void applyConnectionType(ConnectionType type) {
        // Saves the choice, then queues a draft upload, as an offline toggle does.
        getOfflineSettings().setConnectionType(this, type);
        scheduleDraftUpload();
    }

    private void showAuthDelayHours(int delayHours) {
        // The hour count fills the placeholder in the localized format string.
        String s = String.format(getString(R.string.offline_setting_auth_delay_hours_format), delayHours);
        authDelayHourView.setText(s);
    }

    private void updateLastDownloadLabel() {
        Date lastDownload = getOfflineSettings().getLastOfflineDownload();
        String dateString;
        // With no download yet the label reads "never". A download today shows "today" plus the
        // time only, and an older one shows the full date and time; the result then fills the
        // last-download template.
        if (lastDownload == null) {
            dateString = getString(R.string.never);
        } else if (DateUtil.isToday(lastDownload)) {
            dateString = getString(R.string.today) + " " + LocalizedDateFormatter.formatTime(lastDownload);
        } else {
            dateString = LocalizedDateFormatter.formatDateTime(lastDownload);
        }
        String label = String.format(getString(R.string.data_setting_format_download_last), dateString);
        downloadCacheDescriptionView.setText(label);
    }

    private void refreshNetworkTypeTitle() {
        networkTypeTitleView.setText(connectionTypeLabel(currentConnectionType()));
    }

    private void showNetworkTypePicker() {
        // Without an authenticated session, reauthentication is prompted instead, passing whether
        // the user is offline-authenticated, and the picker is not shown.
        if (!sessionPresenter.getUserSettings().isAuthenticated()) {
            promptReauthentication(sessionPresenter.getUserSettings().isOfflineAuthenticated(), null, false);
            return;
        }

        Dialogs.showSingleChoice(
                this,
                getString(R.string.data_setting_network_type_title),
                connectionTypeLabels(),
                currentConnectionType().ordinal(),
                new IndexListener() {
                    @Override
                    public void onIndexSelected(Integer selected) {
                        // A null index means nothing was chosen, so nothing changes. Otherwise the
                        // index maps back to the enum through values(), matching the
                        // connectionTypeLabels order.
                        if (null != selected) {
                            applyConnectionType(ConnectionType.values()[selected]);
                            refreshNetworkTypeTitle();
                        }
                    }
                }
        );
    }

    private void setOfflineEnabledUi(boolean enabled) {
        // GONE hides the download row and frees its space while offline mode is off.
        downloadCacheLayout.setVisibility(enabled? View.VISIBLE : View.GONE);
        // setChecked only notifies the listener when the state actually changes, so calling it
        // from onOfflineToggled does not recurse.
        offlineModeCheckBox.setChecked(enabled);
    }

    private void openOfflineModuleSettings() {

        Intent intent = new Intent(this, ACOfflineModulePreferencesActivity.class);

        startActivity(intent);
    }

}
