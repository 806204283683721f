/*
 * Holds what repositories share from a RequestContext: the Android context, user settings, an
 * offline-access check and an opaque payload, plus the choice between database and API. The source
 * is resolved lazily on the first getSource call, DB when offline access is allowed and API
 * otherwise, and stays cached until setSource replaces it.
 */
package data.source;

import android.content.Context;

import app.db2.ACDbHelper;
import device.OfflineAccess;
import app.http.RequestContext;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

public class BaseRepository {

    private Context context;
    private Object payload;
    protected ACUserSettings userSettings;
    protected OfflineAccess connectionChecker;
    private DataSource cachedSource = null;

    public BaseRepository(RequestContext requestContext, Object payload) {
        this.context = requestContext.getContext();
        this.payload = payload;
        this.userSettings = requestContext.getUserSettings();
        this.connectionChecker = requestContext.getSessionStore();
    }

    public DataSource getSource() {
        if (cachedSource == null) {
            cachedSource = resolveSource();
        }
        return cachedSource;
    }

    public ACUserSettings getUserSettings() {
        return userSettings;
    }

    protected DataSource resolveSource() {
        return connectionChecker.isOfflineAllowed() ? DataSource.DB : DataSource.API;
    }

    /**
     * Passing null clears the cached choice, so the next getSource resolves it again from the
     * offline-access check.
     */
    public void setSource(DataSource source) {
        this.cachedSource = source;
    }

    public boolean isDatabaseSource() {
        // Calling this on a fresh instance triggers source resolution.
        return getSource().equals(DataSource.DB);
    }

    public boolean isApiSource() {
        return getSource().equals(DataSource.API);
    }

    protected ACDbHelper getDatabaseHelper() {
        return ACDbHelper.getInstance(this.context);
    }

    protected Object getPayload() {
        return payload;
    }
}
