/*
 * Provides the user config from a static in-memory copy, a database setting row, or the remote
 * API, and passes vitals requests to the remote client. Reads try the static cache first and fill
 * it from the store on a miss, and persist updates both. The remote client is built in the
 * constructor and the store adapter on first use. resetSession drops both and clears the cache, so
 * later calls rebuild them.
 */
package app.config;

import android.content.Context;

import app.api2.ClinicalApiClient;
import callback.ResultCallback;
import app.data.model.ValueHolder;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.httperror.ErrorHandlerFactory;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.vitals.VitalsResponse;
import com.draderen.dbclient.exception.DbTransactException;

import data.source.BaseRepository;
import data.source.EntityWriter;

import device.DebugLogger;

public class ConfigDataAdapter extends BaseRepository
    implements EntityWriter<ACUserConfig>, ConfigApi {
    private EntityWriter<ACUserConfig> dbAdapter;
    private ConfigApi remoteApi;
    private RequestContext api;

    public ConfigDataAdapter(RequestContext api, Object payload) {
        super(api, payload);
        this.api = api;
        this.remoteApi = new ClinicalApiClient(api, getPayload());
    }

    /*
        Config kept in memory once loaded, shared by all instances.
     */
    private static ACUserConfig cachedConfig;

    static void setCachedConfig(ACUserConfig config) {
        cachedConfig = config;
    }

    public static void clearCachedConfig() {
        cachedConfig = null;
    }

    private static SettingRepository<ACUserConfig> createDbAdapter(ACDbHelper db) {
        return new SettingRepository<ACUserConfig>(db, ACUserConfig.class, "setting_api_config");
    }

    /**
     * Never returns null. On a cache miss it loads the setting row and reports and logs any
     * database failure. If nothing was loaded, it caches a default ACUserConfig, so later calls
     * reuse that default without touching the database again.
     */
    public static ACUserConfig getConfig(ACDbHelper db, Context context) {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        try {
            cachedConfig = createDbAdapter(db).loadSetting();
        } catch (DbTransactException exc) {
            ErrorHandlerFactory.getInstance().handle(context, exc);
            DebugLogger.logError("ACConfigDataAdapter", "get: ERROR", exc);
        }

        if (cachedConfig == null) {
            cachedConfig = new ACUserConfig();
        }
        return cachedConfig;
    }

    private ConfigApi getRemoteApi() {
        if (remoteApi == null) {
            remoteApi = new ClinicalApiClient(api, getPayload());
        }
        return remoteApi;
    }

    private EntityWriter<ACUserConfig> getDbAdapter() {
        if (dbAdapter == null) {
            dbAdapter = createDbAdapter(getDatabaseHelper());
        }
        return dbAdapter;
    }

    @Override
    public void fetchVitals(String clientId, ResultCallback<VitalsResponse> callback) {
        getRemoteApi().fetchVitals(clientId, callback);
    }

    @Override
    public void fetchConfig(String version, ResultCallback<ACUserConfig> callback) {
        getRemoteApi().fetchConfig(version, callback);
    }

    /**
     * Nulling both adapters makes the getters rebuild them with the updated RequestContext, and
     * clearing the cache sends the next read back to storage.
     */
    public void resetSession(AuthConfig config) {
        dbAdapter = null;
        remoteApi = null;
        api.setTaskRunner(config);
        clearCachedConfig();
    }

    @Override
    public void persist(ACUserConfig entity) throws DbTransactException {
        // The cache is set before the write, so if persist throws, readers still see the new
        // entity.
        cachedConfig = entity;

        getDbAdapter().persist(entity);
    }

    @Override
    public void queryAll(ResultCallback<ACUserConfig> callback) {
        // A cache hit calls back at once on the caller's thread.
        if (cachedConfig != null) {
            callback.onResult(new ValueHolder<>(cachedConfig));
        } else {
            getDbAdapter().queryAll(new CachingCallback(callback));
        }
    }

    /**
     * Only successful results are cached, including a null value. Errors pass straight through and
     * leave the cache as it was.
     */
    private class CachingCallback implements ResultCallback<ACUserConfig> {
        private ResultCallback<ACUserConfig> delegate;

        CachingCallback(ResultCallback<ACUserConfig> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void error(Throwable error) {
            delegate.error(error);
        }

        @Override
        public void onResult(ValueHolder<ACUserConfig> holder) {
            setCachedConfig(holder.getValue());

            delegate.onResult(holder);
        }
    }
}
