/*
 * Builds SessionExitHelper objects for Dagger's injection graph by holding one provider per
 * constructor argument. Each get() call asks all eight providers for a value and passes the
 * results through newInstance, in a fixed order, to the SessionExitHelper constructor, so every
 * call produces a new helper. create is a static equivalent of the constructor. newInstance lets a
 * caller build a helper from values it already has, with no providers involved. The eight final
 * provider fields are the only state kept.
 */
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

public final class RepositoryFactory implements Factory<SessionExitHelper> {
  /**
   * Providers are stored rather than their values, so nothing is resolved until get() runs, and
   * each get() resolves every dependency again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserDataAdapter> userStoreProvider;

  private final Provider<UploadDao> uploadDaoProvider;

  private final Provider<SubmissionRepository> submissionRepositoryProvider;

  private final Provider<WorkSessionHelperImpl> workSessionHelperProvider;

  private final Provider<SessionHandler> sessionProvider;

  private final Provider<ACDeviceSettings> settingsProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  /**
   * Wiring follows parameter position and type, not name.
   */
  public RepositoryFactory(
      Provider<Context> contextProvider, Provider<UserDataAdapter> userStoreProvider,
      Provider<UploadDao> uploadDaoProvider, Provider<SubmissionRepository> submissionRepositoryProvider,
      Provider<WorkSessionHelperImpl> workSessionHelperProvider, Provider<SessionHandler> sessionProvider,
      Provider<ACDeviceSettings> settingsProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userStoreProvider = userStoreProvider;
    this.uploadDaoProvider = uploadDaoProvider;
    this.submissionRepositoryProvider = submissionRepositoryProvider;
    this.workSessionHelperProvider = workSessionHelperProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  @Override
  public SessionExitHelper get() {
    // The argument order must match newInstance's parameter list. Every parameter type is distinct
    // here, so a reordering shows up as a type error rather than a silent mix-up.
    return newInstance(contextProvider.get(), userStoreProvider.get(), uploadDaoProvider.get(), submissionRepositoryProvider.get(), workSessionHelperProvider.get(), sessionProvider.get(), settingsProvider.get(), userConfigRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same eight providers in the same order,
   * letting the object graph obtain the factory without calling new.
   */
  public static RepositoryFactory create(Provider<Context> contextProvider,
      Provider<UserDataAdapter> userStoreProvider, Provider<UploadDao> uploadDaoProvider,
      Provider<SubmissionRepository> submissionRepositoryProvider,
      Provider<WorkSessionHelperImpl> workSessionHelperProvider,
      Provider<SessionHandler> sessionProvider,
      Provider<ACDeviceSettings> settingsProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new RepositoryFactory(contextProvider, userStoreProvider, uploadDaoProvider, submissionRepositoryProvider, workSessionHelperProvider, sessionProvider, settingsProvider, userConfigRepositoryProvider);
  }

  /**
   * Builds the helper straight from resolved values, skipping the providers; get() delegates here
   * so both paths share one construction call.
   */
  public static SessionExitHelper newInstance(Context context, UserDataAdapter userDataAdapter,
      UploadDao uploadAdapter, SubmissionRepository submissionAdapter,
      WorkSessionHelperImpl workSessionHelper, SessionHandler sessionHandler,
      ACDeviceSettings deviceSettings, UserConfigRepository userConfigurationRepository) {
    return new SessionExitHelper(context, userDataAdapter, uploadAdapter, submissionAdapter, workSessionHelper, sessionHandler, deviceSettings, userConfigurationRepository);
  }
}
