/*
 * Assembles the RequestContext from six inputs handed straight to the module: context, logger,
 * auth config, offline access, database helper and user settings. The static method is the only
 * working path because get() always throws. The caller must therefore supply every input, and a
 * null return from the module raises an exception.
 */
package app.di.emergency;

import android.content.Context;

import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import device.OfflineAccess;

import logging2.Logger;

public final class ProvideVisitManagerFactory implements Factory<RequestContext> {

  public static RequestContext provideRequestParams(VisitModule instance, Context context,
      Logger core, AuthConfig sessionSettings, OfflineAccess workSessionSettings,
      ACDbHelper visitDao, ACUserSettings userSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideRequestParams(context, core, sessionSettings, workSessionSettings, visitDao, userSettings));
  }

  @Override
  public RequestContext get() {
    throw new IllegalStateException("Must be initialized with a VisitModule and Context instance.");
  }
}
