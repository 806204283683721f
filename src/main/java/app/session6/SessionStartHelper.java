/*
 * Runs the asynchronous chain that starts a signed-in session. A login call loads the user through
 * loginCallback into onUserLoaded, which sets credentials and then stops for a password change,
 * asks the listener for a privacy agreement, or waits on whenReady. Next come the user config,
 * feature flags and features, and startSession persists the user context. Sync, forms, device
 * token, VELNONOR apps and permissions then run in turn before checkAppVersion hands the context
 * to the listener. Each step reads fields set by earlier ones (currentUser, userConfig,
 * userContext), so the order must hold, and fatal errors go to failSession.
 */
package app.session6;

import android.content.Context;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.analytics.pendo.PendoHelper;
import com.draderen.careworkerapp.controllers.login.IACLoginContract;
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException;
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartPrivacyException;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorApps;
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorPermissions;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACFeature;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.helpers.data.session.workers.UserPropertiesWorker;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagContext;
import com.draderen.core.util.FeatureFlags;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.dbclient.exception.DbTransactException;

import java.util.List;

import androidx.work.WorkManager;

import analytics2.NewRelicTracker;
import app.auth2.Credentials;
import app.config.ConfigDataAdapter;
import app.data.UserDataAdapter;
import app.di12.ViewInjector;
import app.data.model.PagedList;
import app.data.model.ValueHolder;
import app.employee.api.EmployeePropertiesRequest;
import app.employee.api.FeatureService;
import app.form.local.FormRepository;
import app.form.remote.FormListRequest;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.messaging.worker.MessageCountWorker;
import app.net.CookieUtils;
import app.push.FirebaseTokenHandler;
import app.push.listeners.MessageEventListener;
import app.velnonor.VelnonorApi;
import app.service.inject.AppMonitor;
import app.services.ApplicationServices;
import app.worksession.WorkSessionSyncer;
import auth.AuthStateStore;
import logging2.Logger;
import logging2.LoggerProvider;
import callback.CompletionCallback;
import callback.ListCallback;
import callback.ResultCallback;
import callbacks.SubmitCallback;

public class SessionStartHelper {

	private Logger logger = LoggerProvider.getLogger();

	private Context context;

	/**
	 * Set in onUserLoaded and read by every later step; config, features, user context and the
	 * background worker all assume it is non-null.
	 */
	private ACUser currentUser;

	private ACDeviceSettings deviceSettings;

	private ACUserSettings userSettings;

	/**
	 * Set when fetchUserConfig succeeds; loadFeatures, setupUserContext and checkAppVersion read
	 * it, so they only run after that.
	 */
	private ACUserConfig userConfig;

	private ACUserContext userContext;

	private SessionStartListener sessionListener;

	private UserDataAdapter userRepository;

	private ConfigDataAdapter sessionRepository;

	private FeatureService featureService;

	private VelnonorApi velnonorService;

	private WorkSessionSyncer syncService;

	private EmployeePropertiesRequest configService;

	private MessageEventListener permissionService;

	/**
	 * Set to true by loginWithValidator and not reset in this class, so after one validator login
	 * the expired-password check is skipped for later logins on the same helper.
	 */
	private boolean multiUserLogin = false;

	/**
	 * Shared by both login methods: a loaded user continues in onUserLoaded, and a load error ends
	 * the session through failSession.
	 */
	private ResultCallback<ACUser> loginCallback =

			new ResultCallback<ACUser>() {

				@Override
				public void onResult(ValueHolder<ACUser> value) {
					onUserLoaded(value.getValue());
				}

				@Override
				public void error(Throwable error) {
					failSession(error);
				}
			};

	/**
	 * Builds default collaborators from the request context, each tagged with the same string; the
	 * FirebaseTokenHandler fills the permissionService slot used by registerDeviceToken.
	 */
	public SessionStartHelper(
			RequestContext requestContext,
			ACDeviceSettings deviceSettings,
			ACUserSettings userSettings,
			SessionStartListener sessionListener
	) {

		this(
				requestContext,
				deviceSettings,
				userSettings,
				sessionListener,
				new UserDataAdapter(requestContext, "ACSessionStartHelper"),
				new ConfigDataAdapter(requestContext, "ACSessionStartHelper"),
				new FeatureService(requestContext, "ACSessionStartHelper"),
				new VelnonorApi(requestContext, "ACSessionStartHelper"),
				new WorkSessionSyncer(requestContext.getContext()),
				new FirebaseTokenHandler(requestContext.getContext()),
				new EmployeePropertiesRequest(requestContext, "ACSessionStartHelper")
		);
	}

	public SessionStartHelper(
			RequestContext requestContext,
			ACDeviceSettings deviceSettings,
			ACUserSettings userSettings,
			SessionStartListener sessionListener,
			UserDataAdapter userRepository,
			ConfigDataAdapter sessionRepository,
			FeatureService featureService,
			VelnonorApi velnonorService,
			WorkSessionSyncer syncService,
			MessageEventListener permissionService,
			EmployeePropertiesRequest configService
	) {

		this.context = requestContext.getContext();
		this.deviceSettings = deviceSettings;
		this.userSettings = userSettings;
		this.sessionListener = sessionListener;
		this.userRepository = userRepository;
		this.sessionRepository = sessionRepository;
		this.featureService = featureService;
		this.velnonorService = velnonorService;
		this.syncService = syncService;
		this.permissionService = permissionService;
		this.configService = configService;
	}

	/**
	 * Stores the user's answer either way; acceptance waits for whenReady before loading the
	 * config, and refusal fails the session with a privacy exception.
	 */
	private void onPrivacyResponse(boolean accepted) {

		if (accepted) {

			userSettings.setPrivacyAgreementAccepted(true);

			sessionListener.whenReady(
					this::onPrivacyConfirmed
			);

		} else {

			userSettings.setPrivacyAgreementAccepted(false);

			this.failSession(new ACSessionStartPrivacyException());
		}
	}

	private void onPrivacyConfirmed(boolean mandatory) {

		fetchUserConfig();
	}

	private void onUserLoaded(ACUser user) {

		currentUser = user;

        Credentials credentials;
        // With TOKEN_AUTH on, the credentials pair the host with the stored access token;
        // otherwise they pair it with the user's public and private keys.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.TOKEN_AUTH)) {
            AuthStateStore authState = AuthStateStore.Companion.getInstance(context.getApplicationContext());
			String accessToken = authState.getAccessToken();
            credentials = new Credentials(
                    deviceSettings.getHostName(), accessToken
            );
        }
        else {
            credentials = new Credentials(
                    deviceSettings.getHostName(), user.getPublicKey(), user.getPrivateKey()
            );
        }
		// The reset comes before any branch below, so it happens even when the flow stops for a
		// password change or a privacy agreement.
		sessionRepository.resetSession(credentials);

		AppMonitor.INSTANCE.setLogLevel(user.getId());

		deviceSettings.setLastEmail(currentUser.getEmail());
		deviceSettings.setUserFullName(currentUser.getFullName());

		//being = "false" means this is a new login.
		if (!multiUserLogin && user.isPasswordExpired() && !FeatureFlagsKt.isEnabled(FeatureFlag2.KEYCLOAK)) {

			// Reached only for a non-validator login with an expired password while KEYCLOAK is
			// off; with multiUserLogin true the same user goes on to the privacy check.
			onPasswordExpired();

		} else if (user.isPrivacyAgreementRequired() && !userSettings.isPrivacyAgreementAccepted()) {

			// Asked only when the user requires it and user settings hold no acceptance; after a
			// decline the stored false means the next login asks again.
			requestPrivacyAgreement();

		} else {

			sessionListener.whenReady(
					this::onSessionReady
			);
		}
	}

	private void onSessionReady(boolean mandatory) {

		fetchUserConfig();
	}

	/**
	 * A token failure is logged, not fatal. On that path, the VELNONOR app loading is skipped and
	 * the flow goes straight to the version check.
	 */
	private void registerDeviceToken() {

		// Success moves on to VELNONOR app loading only when that flag is on, and otherwise goes
		// straight to the version check.
		permissionService.onFailure(new CompletionCallback() {

			@Override
			public void onComplete() {

				if (FeatureFlagsKt.isEnabled(FeatureFlag2.VELNONOR)) {

					loadVelnonorApps();

				} else {

					checkAppVersion();
				}
			}

			@Override
			public void error(Throwable error) {

				logger.errorDetailed("ACSessionStartHelper", error,
						"Register device token failed", null);

				checkAppVersion();
			}
		});
	}

	private void clearStickyForms() {

		if (FeatureFlagsKt.isEnabled(FeatureFlag2.LOCAL_STICKY_FORMS_DELETION)) {

			final FormRepository repository = new FormRepository(
					ApplicationServices.getServices().getDbHelper()
			);

			repository.loadDisplayReports();
		}
	}

	/**
	 * Persists the user and the config, then stores the user id, session length and authenticated
	 * flag before asking ApplicationServices for the user component; a persist failure throws
	 * DbTransactException before authentication is set.
	 */
	private ACUserContext setupUserContext() throws DbTransactException {

		userRepository.persist(currentUser);

		sessionRepository.persist(userConfig);

		userSettings.setId(currentUser.getId());
		userSettings.setSessionLength(userConfig.getSessionDuration());
		userSettings.setAuthenticated(ACApplication.getContext(), true);

		ViewInjector services = ApplicationServices.getUserComponent(currentUser);

		return services.userContext();
	}

	/**
	 * All three device-token outcomes and both VELNONOR calls end here: an available update goes
	 * to onUpdateRequired along with whether it is required, otherwise the context goes to
	 * onUserContextReady; a DbTransactException fails the session instead.
	 */
	private void checkAppVersion() {

		try {

			if (userConfig.isUpdateAvailable(2024139)) {

				sessionListener.onUpdateRequired(userContext,
						userConfig.isUpdateRequired(2024139)
				);

			} else {

				sessionListener.onUserContextReady(userContext);
			}

		} catch (DbTransactException e) {

			failSession(e);
		}
	}

	private void loadVelnonorApps() {

		velnonorService.fetchMainMenuApps(new ListCallback<ACVelnonorApps>() {

			@Override
			public void onSuccess(PagedList<ACVelnonorApps> page) {

				// A null item list keeps whatever app config was stored before; permissions are
				// loaded either way.
				if (page.getItems() != null) {

					userSettings.setVelnonorAppConfig(page.getItems());
				}

				loadVelnonorPermissions();
			}

			@Override
			public void error(Throwable error) {

				// An app list failure skips the permission fetch and goes straight to the version
				// check.
				checkAppVersion();
			}
		});
	}

	private void loadVelnonorPermissions() {

		velnonorService.fetchPermissions(new ResultCallback<ACVelnonorPermissions>() {

			@Override
			public void onResult(ValueHolder<ACVelnonorPermissions> value) {

				// As with the app list, a null result leaves the stored permissions unchanged, and
				// an error still reaches the version check.
				if (value.getValue() != null) {

					userSettings.setVelnonorAcls(value.getValue());
				}

				checkAppVersion();
			}

			@Override
			public void error(Throwable error) {

				checkAppVersion();
			}
		});
	}

	private void syncData() {

		// Passes false, unlike syncDataWith; a sync error fails the whole session, and success
		// moves on to forms.
		syncService.syncWithCallback(new CompletionCallback() {

			@Override
			public void onComplete() {

				loadForms();
			}

			@Override
			public void error(Throwable error) {

				failSession(error);
			}
		}, false);
	}

	/**
	 * Runs the sync with the caller's callback and true, outside the start chain; it sets none of
	 * this helper's fields.
	 */
	public void syncDataWith(CompletionCallback callback) {

		syncService.syncWithCallback(callback, true);
	}

	private void fetchUserConfig() {

		// On success this stores the config and region, starts the PendoHelper session and waits
		// for the feature flag provider before loadFeatures; a failed await fails the session and
		// returns, so features never load.
		sessionRepository.fetchConfig(
				"2.59.1", new ResultCallback<ACUserConfig>() {

			@Override
			public void onResult(ValueHolder<ACUserConfig> value) {

				userConfig = value.getValue();

				String region = userConfig.getEnvironment().getRegion();

				deviceSettings.setRegion(region);

				PendoHelper.INSTANCE.startSession(
						currentUser.getId(),
						deviceSettings.getHostName(),
						region
				);

                try {

                    // The flag context is built from host, region and the user's email and id, so
                    // currentUser and the region must already be set.
                    FeatureFlags.getProvider().await(
                            new FeatureFlagContext(
                                    deviceSettings.getHostName(),
                                    region,
                                    currentUser.getEmail(),
                                    currentUser.getId(),
                                    "2.59.1",
                                    2024139
                            )
                    );

                } catch (Exception e) {

                    failSession(e);
                    return;
                }

				NewRelicTracker.setRegion(deviceSettings.getRegion());

				loadFeatures();
			}

			@Override
			public void error(Throwable error) {

				failSession(error);
			}
		});
	}

	private void loadFeatures() {

		// A non-null list from the config becomes the feature set even when it is empty; only a
		// null list triggers a fetch signed with the user's key pair.
		if (userConfig.getUserFeatureFlags() != null) {

			List<ACFeature> userFeatures = userConfig.getUserFeatureFlags();
			userConfig.setFeatureSet(userFeatures);
			startSession();

		} else {

			featureService.setKeys(
					currentUser.getPublicKey(),
					currentUser.getPrivateKey()
			);

			featureService.load(new ListCallback<ACFeature>() {

				@Override
				public void onSuccess(PagedList<ACFeature> page) {

					userConfig.setFeatureSet(
							page.getItems()
					);

					startSession();
				}

				@Override
				public void error(Throwable error) {

					failSession(error);
				}
			});
		}
	}

	private void startSession() {

		try {

			// setupUserContext must succeed first: the permission check below reads userContext,
			// and a DbTransactException skips the worker, the message scheduling and the sync.
			userContext = setupUserContext();

			// The user's properties are fetched in the background once the user context exists.
			WorkManager.getInstance(context.getApplicationContext()).enqueue(
					UserPropertiesWorker.Companion.buildWorkRequest(currentUser, deviceSettings.getHostName()));

			if (userContext.getPermissions().secureMessagingPermission().view()) {

				MessageCountWorker.Companion.schedule(context.getApplicationContext());
			}

			ApplicationServices.logout();

			syncData();

		} catch (DbTransactException e) {

			failSession(e);
		}
	}

	private void loadForms() {

		// Form loading never stops the chain: success and a logged error both continue to
		// registerDeviceToken.
		clearStickyForms();

		final FormListRequest request = new FormListRequest(
				ApplicationServices.getServices(), "ACSessionStartHelper", true
		);

		request
				.setRequired(true)
				.setLabel("active")
				.setEnabled(true)
				.load(new ListCallback<ACForm2>() {

					@Override
					public void onSuccess(PagedList<ACForm2> page) {

						registerDeviceToken();
					}

					@Override
					public void error(Throwable error) {

						logger.error("ACSessionStartHelper", error);

						registerDeviceToken();
					}
				});
	}

	/**
	 * Marks the user unauthenticated before telling the listener, so the settings already show the
	 * failure when onSessionFailed runs.
	 */
	private void failSession(Throwable error) {

		userSettings.setAuthenticated(ACApplication.getContext(), false);
		sessionListener.onSessionFailed(new ACSessionStartException(error));
	}

	/**
	 * Saves the email as the last email before the request, so it is stored even if the login
	 * fails.
	 */
	public void loginWithEmail(final String email, String password) {

		deviceSettings.setLastEmail(email);

		userRepository.saveSetting(email, password, loginCallback);
	}

	public void loginWithValidator(
			final String email, String password, final IACLoginContract.ILoginMultiUserValidator validator) {

		this.multiUserLogin = true;

		// With no email, the stored user is loaded straight into loginCallback, with no credential
		// lookup and no same-user check.
		if (email == null) {
			userRepository.load(loginCallback);
			return;
		}

		// Runs after findSetting succeeds: it reloads the user and, when a validator is given,
		// compares the user's email with the last saved email; a mismatch clears cookies, shows
		// the dialog and ends the flow without calling the listener.
		CompletionCallback findUserCompletion = new CompletionCallback() {

			@Override
			public void onComplete() {

				userRepository.load(new ResultCallback<ACUser>() {

					@Override
					public void onResult(ValueHolder<ACUser> value) {
						// a different user than the last one signed in: clear cookies and let the validator handle it
						if (validator != null && !value.getValue().getEmail().equals(deviceSettings.getLastEmail())) {
							CookieUtils.clearCookies();
							validator.showNotSameUserDialog();
							return;
						}
						loginCallback.onResult(value);
					}

					@Override
					public void error(Throwable error) {
						loginCallback.error(error);
					}
				});
			}

			@Override
			public void error(Throwable error) {

				failSession(error);
			}
		};

		// Unlike loginWithEmail, the last email is not updated first, so the check compares
		// against the email saved by an earlier login.
		userRepository.findSetting(email, password, findUserCompletion);
	}

	private void onPasswordExpired() {

		sessionListener.onPasswordChangeRequired();
	}

	private void requestPrivacyAgreement() {

		sessionListener.showPrivacyAgreement(
				this::onPrivacyResponse
		);
	}

	/**
	 * Clears the HTTP cache under this helper's tag and cancels any running sync load; it does not
	 * touch user settings.
	 */
	public void finishSession() {

		HttpRequestAdapter.clearCache(context, "ACSessionStartHelper");

		syncService.cancelLoading();
	}
}
