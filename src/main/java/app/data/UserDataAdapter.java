/*
 * Keeps the signed-in user available from three places: a static in-memory copy shared by all
 * instances, a settings row stored through SettingRepository under "setting_api_session", and the
 * remote AuthService. Calls that fetch or change the user remotely first clear the memory copy,
 * and UserResultForwarder stores the user from each successful result before passing it on.
 * persist writes both memory and database, and queryAll answers from memory when it can, otherwise
 * from the database.
 */
package app.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.dbclient.exception.DbTransactException;

import org.jetbrains.annotations.NotNull;

import app.data.model.ValueHolder;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.employee.api.AuthService;
import app.http.RequestContext;
import app.httperror.ErrorHandlerFactory;

import callback.CompletionCallback;
import callback.ResultCallback;

import data.source.BaseRepository;
import data.source.EntityWriter;

import device.DebugLogger;

public class UserDataAdapter extends BaseRepository
        implements UserDataSource,EntityWriter<ACUser> {

    /**
     * Static, so getCurrentUser and every instance share one value; clearCachedUser and delete
     * reset it.
     */
    private static ACUser cachedUser;
    private EntityWriter<ACUser> cacheAdapter;

    private UserDataSource remoteAdapter;

    public UserDataAdapter(@NonNull RequestContext c, Object placeHolder) {
        super(c, placeHolder);
        cacheAdapter = createCacheAdapter(getDatabaseHelper());
        remoteAdapter = new AuthService(c, getPayload());
    }

    static void setCachedUser(ACUser u){
        cachedUser = u;
    }

    public static void clearCachedUser() {
        cachedUser = null;
    }

    private static SettingRepository<ACUser> createCacheAdapter(ACDbHelper helper) {
        return new SettingRepository<>(helper, ACUser.class, "setting_api_session");
    }

    @Nullable
    public static ACUser getCurrentUser(ACDbHelper databaseHelper, Context activity){
        if(cachedUser != null) {
            return cachedUser;
        }
        try {
            cachedUser = ((ACUser) createCacheAdapter(databaseHelper).loadSetting());
        } catch (DbTransactException e) {
            ErrorHandlerFactory.getInstance().handleError(activity, e);
            DebugLogger.logError("ACUserDataAdapter", "get: ERROR", e);
        }
        return cachedUser;
    }

    @Override
    public void fetchSetting(@NotNull String setting, CompletionCallback callback) {
        remoteAdapter.fetchSetting(setting, callback);
    }

    @Override
    public void load(ResultCallback<ACUser> callback) {
        // Cleared first so that, until the remote result arrives, getCurrentUser reads the
        // database copy rather than the old memory copy.
        cachedUser = null;
        remoteAdapter.load(new UserResultForwarder(callback));
    }

    @Override
    public void delete(CompletionCallback callback) {
        cachedUser = null;
        remoteAdapter.delete(callback);
    }

    @Override
    public void findSetting(String setting, String value, CompletionCallback callback) {
        remoteAdapter.findSetting(setting, value, callback);
    }

    @Override
    public void persist(ACUser user) throws DbTransactException {
        cachedUser = user;
        cacheAdapter.persist(user);
    }

    @Override
    public void queryAll(ResultCallback<ACUser> callback) {
        if(cachedUser != null){
            // A cache hit is wrapped in a ValueHolder so callers get the same shape as a database
            // result.
            callback.onResult(new ValueHolder<>(cachedUser));
        } else {
            cacheAdapter.queryAll(new UserResultForwarder(callback));
        }
    }

    @Override
    public void saveSetting(String setting, String value, ResultCallback<ACUser> callback) {
        cachedUser = null;
        remoteAdapter.saveSetting(setting, value, new UserResultForwarder(callback));
    }

    private class UserResultForwarder implements ResultCallback<ACUser> {
        private ResultCallback<ACUser> delegate;

        UserResultForwarder(@NonNull ResultCallback<ACUser> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void error(@NonNull Throwable t) {
            delegate.error(t);
        }

        @Override
        public void onResult(@NonNull ValueHolder<ACUser> value) {
            // Runs before the delegate, so code in the callback already sees the new user through
            // getCurrentUser.
            UserDataAdapter.setCachedUser(value.getValue());
            delegate.onResult(value);
        }
    }
}
