/*
 * Builds the SessionHandler from the Application, ACUserSettings, a MessageEventListener and a
 * SessionBackgroundHelper through AppModule's createSyncService. The arguments are passed in that
 * order, and a null handler is rejected with NullPointerException.
 */
package app.di13;

import android.app.Application;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.push.listeners.MessageEventListener;
import session.SessionBackgroundHelper;
import dagger.internal.Preconditions;
import app.session.SessionHandler;

public final class SecurityFactory {
  public static SessionHandler provide(AppModule instance, Application application,
      ACUserSettings settings, MessageEventListener painPointTabAlertTaskListener,
      SessionBackgroundHelper lifeCycleConnectionHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createSyncService(application, settings, painPointTabAlertTaskListener, lifeCycleConnectionHelper));
  }
}
