package com.draderen.careworkerapp.controllers.base;

import android.content.Intent;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import java.util.Date;
import java.util.List;

import app.text.util.TextResource;

/**
 * Counterpart of SessionContract$Presenter. attachView receives an instance of it.
 */
public interface SessionContract$View extends IACBaseView {
    void showStartTime(Date iacDate);

    void showEndTime(Date iacDate);

    void showWorkSessions(List<? extends ACWorkSession> workSessionList);

    void setSessionEnabled(boolean enabled);

    /**
     * Takes user, permissions, settings, config and work sessions in one call, so all of them
     * render from the same state.
     */
    void showSessionData(ACUser user, ACUserPermissions userPermissions, ACUserSettings userSettings, ACUserConfig userConfig, List<? extends ACWorkSession> workSessionList);

    void showExitDialog();

    void finishView();

    void hideLoading();

    void showLoading();

    void setRefreshing(boolean refreshing);

    void showMessage(String message);

    void showError(String message);

    void showResource(TextResource textResource);

    void showResourceError(TextResource textResource, Throwable throwable);

    /**
     * id is a boxed Integer, so callers may pass null.
     */
    void showSessionState(boolean active, Integer id, boolean paused);

    void launchIntent(Intent intent);
}
