/*
 * Holds a user and a context, and builds the user context at most once. getOrCreateUserContext
 * loads the config through getConfig, stores it into the settings and keeps the new context. After
 * that, getConfig and getOrCreateUserContext both return from the stored context and ignore their
 * arguments.
 */
package app.di13;

import android.content.Context;

import app.config.ConfigDataAdapter;
import app.db2.ACDbHelper;
import app.worksession.WorkSessionManager;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

 public class UserSessionManager {
    private Context context;
    private ACUser user;

    /**
     * Null until the first getOrCreateUserContext call; nothing in this class resets it.
     */
    private ACUserContext userContext;

    public UserSessionManager(ACUser user, Context context) {

        this.user = user;
        this.context = context;
    }

    public ACUser getUser() {
        return user;
    }

    public ACUserConfig getConfig(ACDbHelper dbHelper) {
        // Once a context exists, its config is returned and the DB helper argument is not used.
        if (userContext != null) {

            return userContext.getConfig();
        }
        // Without a context the config is loaded on each call and not stored.
        return ConfigDataAdapter.getConfig(dbHelper, context);
    }

    public ACUserContext getOrCreateUserContext(ACDbHelper dbHelper, ACUserSettings settings) {
        if (userContext != null) {
            return userContext;
        }

        ACUserConfig userConfig = getConfig(dbHelper);

        // The settings receive the same config object the new context is built with, so both refer
        // to one config; null settings throw NullPointerException here.
        settings.setConfig(userConfig);

        // The user field may be null; it is passed to ACUserContext unchecked.
        userContext = new ACUserContext(user, userConfig, settings);
        return userContext;
    }

    public int getUserId()
    {
        if (user != null)
        {
            return user.getId();
        }
        else
        {
            // A missing user yields 0 rather than an exception.
            return 0;
        }
    }

    public WorkSessionManager createFormState() {
        // A new WorkSessionManager on every call, with no link to the stored user or context.
        return new WorkSessionManager();
    }
}
