/*
 * Exposes standalone factories through a companion object named ServiceFactory, so they can be
 * called on ServiceModule without an instance.
 */
package app.di13

import android.content.Context
import app.db2.ACDbHelper
import app.http.RequestContext
import app.user.config2.UserConfigRepository
import app.user.config2.UserRepository
import navigation.AppNavigator
import navigation.DefaultNavigator

interface ServiceModule {

    companion object ServiceFactory {
        fun createSessionHelper(): AppNavigator {
            return DefaultNavigator()
        }

        /**
         * Passes the context unchanged, whereas AppModule2.createDatabaseHelper uses the
         * application context.
         */
        fun createDatabaseHelper(context: Context): ACDbHelper {
            return ACDbHelper.getInstance(context)
        }

        fun createUserConfigurationRepository(params: RequestContext): UserConfigRepository {
            return UserRepository(params)
        }
    }
}
