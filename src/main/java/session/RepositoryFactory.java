package session;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import app.data.UserDataAdapter;
import app.form.local.SubmissionRepository;
import app.user.config2.UserConfigRepository;
import app.worksession2.WorkSessionHelperImpl;
import upload.db.UploadDao;
import app.session.SessionHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds SessionExitHelper despite the class name. Every get() asks each provider again, so each
 * call yields a new helper wired to whatever instances the providers return at that moment.
 */
public final class RepositoryFactory implements Factory<SessionExitHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<UserDataAdapter> userStoreProvider;

  private final Provider<UploadDao> uploadDaoProvider;

  private final Provider<SubmissionRepository> cacheStoreProvider;

  private final Provider<WorkSessionHelperImpl> analyticsProvider;

  private final Provider<SessionHandler> sessionProvider;

  private final Provider<ACDeviceSettings> settingsProvider;

  private final Provider<UserConfigRepository> syncProvider;

  /**
   * Field names do not match what the providers give. analyticsProvider supplies
   * WorkSessionHelperImpl, cacheStoreProvider supplies SubmissionRepository, and syncProvider
   * supplies UserConfigRepository. Wiring follows parameter position and type, not name.
   */
  public RepositoryFactory(
      Provider<Context> contextProvider, Provider<UserDataAdapter> userStoreProvider,
      Provider<UploadDao> uploadDaoProvider, Provider<SubmissionRepository> cacheStoreProvider,
      Provider<WorkSessionHelperImpl> analyticsProvider, Provider<SessionHandler> sessionProvider,
      Provider<ACDeviceSettings> settingsProvider,
      Provider<UserConfigRepository> syncProvider) {
    this.contextProvider = contextProvider;
    this.userStoreProvider = userStoreProvider;
    this.uploadDaoProvider = uploadDaoProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.analyticsProvider = analyticsProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public SessionExitHelper get() {
    // The argument order must match newInstance's parameter list exactly.
    return newInstance(contextProvider.get(), userStoreProvider.get(), uploadDaoProvider.get(), cacheStoreProvider.get(), analyticsProvider.get(), sessionProvider.get(), settingsProvider.get(), syncProvider.get());
  }

  /**
   * Same as calling the constructor. It exists so callers can get a factory without using new.
   */
  public static RepositoryFactory create(Provider<Context> contextProvider,
      Provider<UserDataAdapter> userStoreProvider, Provider<UploadDao> uploadDaoProvider,
      Provider<SubmissionRepository> cacheStoreProvider,
      Provider<WorkSessionHelperImpl> analyticsProvider,
      Provider<SessionHandler> sessionProvider,
      Provider<ACDeviceSettings> settingsProvider,
      Provider<UserConfigRepository> syncProvider) {
    return new RepositoryFactory(contextProvider, userStoreProvider, uploadDaoProvider, cacheStoreProvider, analyticsProvider, sessionProvider, settingsProvider, syncProvider);
  }

  /**
   * Builds the helper straight from ready instances, bypassing the providers. Use it when the
   * caller already holds the dependencies.
   */
  public static SessionExitHelper newInstance(Context context, UserDataAdapter userDataAdapter,
      UploadDao uploadAdapter, SubmissionRepository submissionAdapter,
      WorkSessionHelperImpl workSessionHelper, SessionHandler sessionHandler,
      ACDeviceSettings deviceSettings, UserConfigRepository userConfigurationRepository) {
    return new SessionExitHelper(context, userDataAdapter, uploadAdapter, submissionAdapter, workSessionHelper, sessionHandler, deviceSettings, userConfigurationRepository);
  }
}
