package com.draderen.careworkerapp.controllers.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.draderen.careworkerapp.MainActivity;
import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.login.ACLoginActivity;
import com.draderen.careworkerapp.controllers.login.ACPrivacyAgreementActivity;
import com.draderen.careworkerapp.controllers.login.ACSetupHostActivity;
import com.draderen.careworkerapp.controllers.login.IACLoginContract;
import com.draderen.careworkerapp.controllers.settings.ACChangePasswordActivity;
import com.draderen.careworkerapp.controllers.splash.ACSplashActivity;
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.views.session.PrivacyAgreementDialog;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import analytics.AnalyticsSink;

import app.navigation.NavigationItem;
import app.auth4.AuthAction;
import app.clock.AnalyticsTracker;
import app.data.UserDataAdapter;
import app.db2.ACDbHelper;
import app.http.HttpRequestAdapter;
import app.httperror.ErrorHandlerFactory;
import app.services.ApplicationServices;
import app.di12.ViewInjector;
import app.session6.SessionStartHelper;
import app.session6.SessionStartListener;

import broadcast.BroadcastSender;

import connectivity.ConnectionType;

import callbacks.SubmitCallback;

import network.ConnectionHelper;

import logging2.Logger;

import session.SessionBackgroundHelper;

/**
 * Base of the app's screens. onCreate injects the members, then runs the set-up steps in order:
 * creation (with the intent extras and any saved state merged into one bundle), extras, restore
 * (saved state only), presenter, layout, views, action bar and content. The subclasses hook into
 * each step under the names they use; an exception from a step is reported and closes the
 * screen. It also carries the start routing (proceedToApp), the password sign-in flow
 * (through SessionStartHelper), the loading and error display, runtime permissions and a local
 * broadcast receiver whose filter the subclasses extend.
 */
public abstract class ACActivity extends AppCompatActivity implements IACBaseView, IACFragmentOrActivity,
      PrivacyAgreementDialog.PrivacyAgreementListener {

   /**
    * Extra read by MainActivity: the name of the AuthAction route to open first.
    */
   public static final String EXTRA_START_LOCATION = "extra_start_location";
   /**
    * Extra read by ACLoginActivity: true when the host was changed on the host screen.
    */
   public static final String EXTRA_HOST_NAME_CHANGED = "ACLoginActivity.extra_host_name_changed";

   // region Injected members (ACActivity_MembersInjector)
   protected AnalyticsSink analyticsSink;
   protected ConnectionHelper connectionHelper;
   protected ACDbHelper dbHelper;
   protected ACDeviceSettings deviceSettings;
   protected Logger logger;
   protected SessionBackgroundHelper sessionBackgroundHelper;
   protected ACUserSettings userSettings;
   // endregion

   /**
    * Shown by showLoading(true) and dismissed by showLoading(false).
    */
   // Private, with a getter: FormActivity's own loadingDialog would otherwise read this field.
   private ProgressDialog loadingDialog;
   /**
    * The privacy agreement prompt of the sign-in flow; no renewal starts while it is showing.
    */
   protected PrivacyAgreementDialog progressDialog;
   /**
    * The screen's event log: each event goes to the injected analytics sink.
    */
   protected final AnalyticsTracker analytics = (eventName, params) -> analyticsSink.trackEvent(eventName, params);
   protected final AnalyticsTracker _analytics = analytics;
   /**
    * Tags this screen's requests, so that they are dropped from the request cache in onDestroy.
    */
   protected final Object requestTag = HttpRequestAdapter.describeObject(this);

   private View contentView;
   private TextView emptyView;
   private Dialog managedDialog;
   private GestureDetector gestureDetector;
   private BroadcastReceiver broadcastReceiver;
   private SessionStartHelper sessionStartHelper;
   private SubmitCallback privacyCallback;

   // region Lifecycle
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      injectDependencies();
      registerSessionListener();
      super.onCreate(savedInstanceState);

      // Lets the screen hear of every scroll the user makes (dispatchTouchEvent feeds it).
      gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
         @Override
         public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
            // The activity is notified first; the super call only supplies the return value,
            // which leaves the scroll unconsumed.
            onUserScroll();
            return super.onScroll(firstEvent, currentEvent, distanceX, distanceY);
         }
      });

      // The extras first, the saved state over them, so a recreated screen sees its own values.
      Bundle arguments = new Bundle();
      if (getIntent() != null && getIntent().getExtras() != null) {
         arguments.putAll(getIntent().getExtras());
      }
      if (savedInstanceState != null) {
         arguments.putAll(savedInstanceState);
      }

      try {
         runCreationSteps(arguments);
         runExtrasSteps(arguments);
         runRestoreSteps(savedInstanceState, arguments);
         initPresenter(arguments);
         // The extras with the saved state over them (the agreement screen reads its id there).
         onInitPresenter(arguments);

         int layoutId = resolveLayoutResId();
         setupWindow(layoutId);
         if (layoutId != 0) {
            setContentLayout(layoutId);
            // After the whole of setContentLayout: the form screens bind their views in theirs.
            runViewSteps(layoutId);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
               runActionBarSteps(actionBar);
            }
         }
         runContentSteps(layoutId);
         onStartContent();
         onSetupFinished(layoutId);
      } catch (Exception e) {
         handleError(e, true);
      }

      broadcastReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            // A refused sign-in concerns the screen in use: one behind it (paused, as the schedule
            // under the renew screen) would start another renewal.
            boolean loginRefused = "ACSessionErrorHandler.ActionSessionLoginAuthFailed".equals(intent.getAction());
            if (loginRefused && !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
               return;
            }
            onBroadcastReceived(intent);
            onReceiveIntent(intent);
            // A screen that signs in itself (the renew screen) has shown the refusal's message.
            if (loginRefused && sessionStartHelper == null) {
               onSessionLoginRequired();
            }
         }
      };
      BroadcastSender.registerLocalReceiver(this, broadcastReceiver, createBroadcastFilter());
      onServiceStart();
   }

   @Override
   protected void onStart() {
      super.onStart();
      onStart2();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      onPreSaveState(outState);
      saveState(outState);
      onSaveState(outState);
      saveInstanceState(outState);
      saveClientData(outState);
   }

   @Override
   protected void onDestroy() {
      if (broadcastReceiver != null) {
         BroadcastSender.unregisterLocalReceiver(this, broadcastReceiver);
         broadcastReceiver = null;
      }
      dismissDialog(loadingDialog);
      dismissDialog(managedDialog);
      if (sessionStartHelper != null) {
         sessionStartHelper.finishSession();
      }
      HttpRequestAdapter.clearCache(this, requestTag);
      releaseResources();
      unregisterListener();
      unregisterEventBus();
      unregisterFromBus();
      onDestroyed();
      onDestroy2();
      onDestroy3();
      super.onDestroy();
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      if (gestureDetector != null) {
         gestureDetector.onTouchEvent(event);
      }
      return super.dispatchTouchEvent(event);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      setupOptionsMenu(menu);
      return true;
   }
   // endregion

   // region Set-up steps
   private void runCreationSteps(Bundle arguments) throws Exception {
      onPreCreate(arguments);
      onCreateActivity(arguments);
      onInit(arguments);
      onInitialize(arguments);
      initialize(arguments);
      configureConnection(arguments);
      onCreateServices(arguments);
      onCreateData(arguments);
      onCreateContent(arguments);
   }

   private void runExtrasSteps(Bundle arguments) throws Exception {
      onPrepare(arguments);
      readExtras(arguments);
      onReadExtras(arguments);
      readIntentExtras(arguments);
      readArguments(arguments);
      loadArguments(arguments);
      loadExtras(arguments);
      extractArguments(arguments);
      initArgs(arguments);
      initFromIntent(arguments);
      initWithExtras(arguments);
      initData(arguments);
      initContent(arguments);
   }

   private void runRestoreSteps(Bundle savedInstanceState, Bundle arguments) throws Exception {
      // Called with or without saved state, with the extras under it: a subclass attaches its
      // presenter here (ACClientActivity's reads the client, service and visit from the extras).
      onRestoreSavedState(arguments);
      // The screens read their extras here as well as their saved state: both are in arguments.
      onRestoreState(arguments);
      if (savedInstanceState != null) {
         restoreState(savedInstanceState);
         restoreInstanceState(savedInstanceState);
         restoreSavedState(savedInstanceState);
         onRestoreData(savedInstanceState);
         initState(savedInstanceState);
         restoreClientData(savedInstanceState);
         restoreNoteFromState(savedInstanceState);
         restoreListState(savedInstanceState);
      }
      // FormActivity reads its client, service and visit ids here: the extras with the saved state.
      onAfterRestore(arguments);
   }

   private void runViewSteps(int layoutId) throws Exception {
      onLayoutInflated(layoutId);
      initPresenter(layoutId);
      onContentViewSet(layoutId);
      onContentViewCreated(layoutId);
      onContentLayoutReady(layoutId);
      onInflateLayout(layoutId);
      bindViews(layoutId);
      onBindViews(layoutId);
      initBindings(layoutId);
      initBinding(layoutId);
      initViews(layoutId);
      onInitializeViews(layoutId);
      setupViews(layoutId);
      onSetupViews(layoutId);
      setupViews();
      setUpViews();
      findFragments(layoutId);
      attachFragment(layoutId);
      setupFragment(layoutId);
   }

   private void runActionBarSteps(ActionBar actionBar) {
      setupActionBar(actionBar);
      configureActionBar(actionBar);
      onSetupActionBar(actionBar);
      onSupportActionBarReady(actionBar);
   }

   private void runContentSteps(int layoutId) throws Exception {
      // The screens that override it use their bound views here.
      onInitialize();
      initForm();
      onInitializeForms();
      populateViews();
      bindListeners();
      onLayoutReady();
      onActivityReady();
      onContentReady();
      onStartSession();
      onSessionReady();
      initContent(layoutId);
      setupTitle();
      updateViews();
      refreshFirstVisitCheck();
      applyInitialValues();
      trackScheduleEvent();
      initButtons();
      initBiometricSwitch();
      loadBackgroundIfNeeded();
      showViews();
      loadContent();
      loadData();
      displayPdf();
      restoreEditorState();
   }

   /**
    * The first non-zero of the layout names the subclasses use.
    */
   private int resolveLayoutResId() {
      int id = getLayoutResId();
      if (id == 0) {
         id = getLayoutId();
      }
      if (id == 0) {
         id = getLayoutResource();
      }
      return id;
   }

   /**
    * Sets the layout as the content view. A toolbar with the id toolbar in the layout becomes the
    * support action bar when the theme supplies none.
    */
   protected void setContentLayout(int layoutResId) throws Exception {
      setContentView(layoutResId);
      contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
      View toolbar = findViewById(R.id.toolbar);
      if (toolbar instanceof Toolbar && getSupportActionBar() == null) {
         setSupportActionBar((Toolbar) toolbar);
      }
   }
   // endregion

   // region Hooks: injection and layout
   /**
    * Fills the injected members from the application component. Subclasses add their own
    * component after calling this.
    */
   protected void injectDependencies() {
      ApplicationServices.getAppComponent().injectActivity(this);
   }

   /**
    * Joins the screen to the signed-in session's component, for screens that need it.
    */
   protected void registerSessionListener() {
   }

   /**
    * Window set-up before the layout is set; gets the layout id.
    */
   protected void setupWindow(int layoutResId) throws Exception {
   }

   /**
    * The layout of the screen; 0 for a screen with no content view.
    */
   protected int getLayoutResId() {
      return 0;
   }

   protected int getLayoutId() {
      return 0;
   }

   protected int getLayoutResource() {
      return 0;
   }

   protected int getMenuResId() {
      return 0;
   }

   /**
    * Declared non-null (Kotlin otherwise takes Activity's @Nullable): the screens look up views
    * of their own layout, which are there.
    */
   @Override
   @androidx.annotation.NonNull
   public <T extends View> T findViewById(int id) {
      return super.findViewById(id);
   }

   public View getContentView() {
      return contentView;
   }

   public View getRootView() {
      return contentView;
   }
   // endregion

   // region Hooks: creation (intent extras merged with the saved state)
   protected void onPreCreate(Bundle arguments) throws Exception {
   }

   protected void onCreateActivity(Bundle arguments) throws Exception {
   }

   protected void onInit(Bundle arguments) throws Exception {
   }

   protected void onInitialize(Bundle arguments) throws Exception {
   }

   protected void onInitialize() throws Exception {
   }

   protected void initialize(Bundle arguments) throws Exception {
   }

   protected void configureConnection(Bundle arguments) throws Exception {
   }

   protected void onCreateServices(Bundle arguments) throws Exception {
   }

   protected void onCreateData(Bundle arguments) throws Exception {
   }

   protected void onCreateContent(Bundle arguments) throws Exception {
   }
   // endregion

   // region Hooks: extras
   protected void onPrepare(Bundle extras) throws Exception {
   }

   protected void readExtras(Bundle extras) throws Exception {
   }

   protected void onReadExtras(Bundle extras) throws Exception {
   }

   protected void readIntentExtras(Bundle extras) throws Exception {
   }

   protected void readArguments(Bundle extras) throws Exception {
   }

   protected void loadArguments(Bundle extras) throws Exception {
   }

   protected void loadExtras(Bundle extras) throws Exception {
   }

   protected void extractArguments(Bundle extras) throws Exception {
   }

   protected void initArgs(Bundle extras) throws Exception {
   }

   protected void initFromIntent(Bundle extras) throws Exception {
   }

   protected void initWithExtras(Bundle extras) throws Exception {
   }

   protected void initData(Bundle extras) throws Exception {
   }

   protected void initContent(Bundle extras) throws Exception {
   }

   protected void initContent(int layoutResId) throws Exception {
   }
   // endregion

   // region Hooks: saved state
   protected void onRestoreSavedState(Bundle savedState) throws Exception {
   }

   protected void onRestoreState(Bundle savedState) throws Exception {
   }

   protected void restoreState(Bundle savedState) throws Exception {
   }

   protected void restoreInstanceState(Bundle savedState) throws Exception {
   }

   protected void restoreSavedState(Bundle savedState) throws Exception {
   }

   protected void onRestoreData(Bundle savedState) throws Exception {
   }

   protected void initState(Bundle savedState) throws Exception {
   }

   protected void restoreClientData(Bundle savedState) throws Exception {
   }

   protected void restoreNoteFromState(Bundle savedState) throws Exception {
   }

   protected void restoreListState(Bundle savedState) throws Exception {
   }

   protected void onAfterRestore(Bundle savedState) throws Exception {
   }

   protected void restoreEditorState() throws Exception {
   }

   protected void onPreSaveState(Bundle outState) {
   }

   protected void saveState(Bundle outState) {
   }

   protected void onSaveState(Bundle outState) {
   }

   protected void saveInstanceState(Bundle outState) {
   }

   protected void saveClientData(Bundle outState) {
   }
   // endregion

   // region Hooks: presenter, views and action bar
   protected void initPresenter(Bundle savedInstanceState) throws Exception {
   }

   protected void onInitPresenter(Bundle savedInstanceState) throws Exception {
   }

   /**
    * Presenter set-up that needs the screen's views; gets the layout id once it is set.
    */
   protected void initPresenter(int layoutResId) throws Exception {
   }

   protected void onLayoutInflated(int layoutResId) throws Exception {
   }

   protected void onContentViewSet(int layoutResId) throws Exception {
   }

   protected void onContentViewCreated(int layoutResId) throws Exception {
   }

   protected void onContentLayoutReady(int layoutResId) throws Exception {
   }

   protected void onInflateLayout(int layoutResId) throws Exception {
   }

   protected void bindViews(int layoutResId) throws Exception {
   }

   protected void onBindViews(int layoutResId) throws Exception {
   }

   protected void initBindings(int layoutResId) throws Exception {
   }

   protected void initBinding(int layoutResId) throws Exception {
   }

   protected void initViews(int layoutResId) throws Exception {
   }

   protected void onInitializeViews(int layoutResId) throws Exception {
   }

   protected void setupViews(int layoutResId) throws Exception {
   }

   protected void onSetupViews(int layoutResId) throws Exception {
   }

   protected void setupViews() throws Exception {
   }

   protected void setUpViews() throws Exception {
   }

   protected void findFragments(int layoutResId) throws Exception {
   }

   protected void attachFragment(int layoutResId) throws Exception {
   }

   protected void setupFragment(int layoutResId) throws Exception {
   }

   /**
    * Shows the up arrow; screens without one override this.
    */
   protected void setupActionBar(ActionBar actionBar) {
      actionBar.setDisplayHomeAsUpEnabled(true);
   }

   protected void configureActionBar(ActionBar actionBar) {
   }

   protected void onSetupActionBar(ActionBar actionBar) {
   }

   protected void onSupportActionBarReady(ActionBar actionBar) {
   }

   /**
    * Inflates getMenuResId when it names a menu.
    */
   protected void setupOptionsMenu(Menu menu) {
      int menuResId = getMenuResId();
      if (menuResId != 0) {
         inflateMenu(menuResId, menu);
      }
      configureMenu(menu);
   }

   protected boolean inflateMenu(int menuResId, Menu menu) {
      getMenuInflater().inflate(menuResId, menu);
      return true;
   }

   /** Inflates the screen's own menu (getMenuResId) into the options menu. */
   protected boolean inflateMenu(Menu menu) {
      return getMenuResId() != 0 && inflateMenu(getMenuResId(), menu);
   }

   /**
    * Adds the screen's own items to its options menu.
    */
   protected void configureMenu(Menu menu) {
   }

   /**
    * Adds the screen's own items after the menu that the caller inflated.
    */
   protected void addMenuItems(Menu menu) {
      configureMenu(menu);
   }

   protected void setupMenu(Menu menu) {
      configureMenu(menu);
   }

   protected void addClientMenu(Menu menu) {
      configureMenu(menu);
   }

   protected void setupDropDownMenu(Menu menu) {
      configureMenu(menu);
   }

   protected void inflateToolbarMenu(Menu menu) {
      configureMenu(menu);
   }

   protected boolean inflateOptionsMenu(int menuResId, Menu menu) {
      return inflateMenu(menuResId, menu);
   }

   /**
    * Adds the screen's own items next to the search item that the caller inflated.
    */
   protected void addSearchMenuItems(Menu menu) {
      configureMenu(menu);
   }

   @Override
   public boolean onSupportNavigateUp() {
      onBackPressed();
      return true;
   }
   // endregion

   // region Hooks: content
   protected void initForm() throws Exception {
   }

   protected void onInitializeForms() throws Exception {
   }

   protected void populateViews() throws Exception {
   }

   protected void bindListeners() throws Exception {
   }

   protected void onLayoutReady() throws Exception {
   }

   protected void onActivityReady() throws Exception {
   }

   protected void onContentReady() throws Exception {
   }

   protected void onStartSession() throws Exception {
   }

   protected void onSessionReady() throws Exception {
   }

   protected void loadContent() throws Exception {
   }

   protected void loadData() throws Exception {
   }

   /**
    * Sets the screen's title once its content is known.
    */
   protected void setupTitle() throws Exception {
   }

   /**
    * Shows or hides views by what the content allows, after they were bound.
    */
   public void updateViews() throws Exception {
   }

   /**
    * Runs once the local receiver is registered.
    */
   protected void onServiceStart() {
   }

   /**
    * The screen's data is loaded again.
    */
   public void onRefresh() {
   }

   /**
    * Fills the screen's fields with their first values, once its views are set up.
    */
   protected void applyInitialValues() throws Exception {
   }

   /**
    * Logs the screen's page view once its content is set up.
    */
   protected void trackScheduleEvent() throws Exception {
   }

   /**
    * Drops answers cached by an earlier screen before this one asks again.
    */
   protected void refreshFirstVisitCheck() {
   }

   protected void initButtons() {
   }

   protected void initBiometricSwitch() {
   }

   protected void loadBackgroundIfNeeded() {
   }

   public void showViews() throws Exception {
   }

   protected void displayPdf() {
   }

   protected void onStartContent() {
   }

   protected void onSetupFinished(int layoutResId) {
   }

   protected void onStart2() {
   }

   /**
    * Reloads the screen's data; also run when a renewed session resumes this screen.
    */
   protected void reload() {
   }

   protected void refresh() {
   }

   /**
    * Clears the screen's list state before it loads again.
    */
   protected void reset() {
   }

   public void refreshData() {
   }

   protected void refreshDrafts() {
   }

   /**
    * Data of the given upload type changed.
    */
   public void onDataUpdated(String type) {
      onBroadcastReceived(type);
   }

   protected void onBroadcastReceived(String type) {
   }

   protected void onNetworkError() {
   }

   protected void onConnectionError() {
   }

   /**
    * Called on each scroll gesture: the soft keyboard is closed.
    */
   protected void onUserScroll() {
      hideSoftKeyboard();
   }

   /**
    * Run before the screen finishes: the soft keyboard is closed.
    */
   protected void onBeforeFinish() {
      hideSoftKeyboard();
   }

   protected void beforeFinish() {
      onBeforeFinish();
   }

   private void hideSoftKeyboard() {
      View focus = getCurrentFocus();
      if (focus != null) {
         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
         }
      }
   }

   /**
    * Retries what failed; screens that load data override this.
    */
   public void onRetry() {
   }

   protected void releaseResources() {
   }

   protected void unregisterListener() {
   }

   protected void unregisterEventBus() {
   }

   protected void unregisterFromBus() {
   }

   protected void onDestroyed() {
   }

   protected void onDestroy2() {
   }

   protected void onDestroy3() {
   }
   // endregion

   // region Broadcasts
   /**
    * The filter of the local receiver; subclasses add their actions to what this returns.
    */
   protected IntentFilter createBroadcastFilter() {
      return createIntentFilter();
   }

   protected IntentFilter createIntentFilter() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged");
      return filter;
   }

   protected void onBroadcastReceived(Intent intent) {
   }

   /**
    * The server refused the session's sign-in; screens whose filter takes that broadcast ask the
    * user to sign in again, unless they started that sign-in themselves.
    */
   protected void onSessionLoginRequired() {
   }

   protected void onReceiveIntent(Intent intent) {
   }
   // endregion

   // region Request tag and injected members under the names the screens read them by
   protected Object getRequestTag() {
      return requestTag;
   }

   public Object getRequestScope() {
      return requestTag;
   }

   protected Object getRequestOwner() {
      return requestTag;
   }

   protected Object getRequestContext() {
      return requestTag;
   }

   protected Object getSessionContext() {
      return requestTag;
   }

   protected Object getApiContext() {
      return requestTag;
   }

   protected Object getAuthContext() {
      return requestTag;
   }

   protected Object getProgressBarHandler() {
      return requestTag;
   }

   protected Object getHttpTag() {
      return requestTag;
   }

   public Object getSession() {
      return requestTag;
   }

   protected Object getSessionStore() {
      return requestTag;
   }

   protected Object apiClient() {
      return requestTag;
   }

   protected Object getOwner() {
      return requestTag;
   }

   protected Object getLifecycleProvider() {
      return requestTag;
   }

   public ACDeviceSettings getDeviceSettings() {
      return deviceSettings;
   }

   protected ACDeviceSettings get_deviceSettings() {
      return deviceSettings;
   }

   protected ACDeviceSettings getMDeviceSettings() {
      return deviceSettings;
   }

   protected ACDeviceSettings getConfig() {
      return deviceSettings;
   }

   protected ACDeviceSettings getLoginConfig() {
      return deviceSettings;
   }

   protected ACDeviceSettings getAccount() {
      return deviceSettings;
   }

   protected ACDeviceSettings getServerConfig() {
      return deviceSettings;
   }

   protected ConnectionHelper get_connectionHelper() {
      return connectionHelper;
   }

   protected ConnectionHelper getConnectivity() {
      return connectionHelper;
   }

   protected ConnectionHelper getConnectionMonitor() {
      return connectionHelper;
   }

   protected ConnectionHelper getNetworkManager() {
      return connectionHelper;
   }

   protected ACDbHelper get_dbHelper() {
      return dbHelper;
   }

   protected AnalyticsSink getEventTracker() {
      return analyticsSink;
   }

   protected AnalyticsSink get_analyticsHelper() {
      return analyticsSink;
   }

   protected SessionBackgroundHelper getActionBarState() {
      return sessionBackgroundHelper;
   }

   protected ACUserSettings sessionSettings() {
      return userSettings;
   }

   protected ACUserSettings getUserPreferences() {
      return userSettings;
   }

   protected ACUserSettings getSessionCache() {
      return userSettings;
   }

   protected ACUserSettings getOfflineSettings() {
      return userSettings;
   }

   /**
    * The name the session presenter records the screen under.
    */
   protected String screenName() {
      return getClass().getSimpleName();
   }
   // endregion

   // region Loading, messages and errors
   protected ProgressDialog getLoadingDialog() {
      return loadingDialog;
   }

   @Override
   public void showLoading(Boolean loading) {
      if (loading != null && loading) {
         if (isFinishing()) {
            return;
         }
         if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading_message));
            loadingDialog.setCancelable(false);
         }
         if (!loadingDialog.isShowing()) {
            loadingDialog.show();
         }
      } else {
         dismissDialog(loadingDialog);
      }
   }

   public void setLoading(Boolean loading) {
      showLoading(loading);
   }

   /**
    * Passes the error to the app's error handlers, which show the message for its type.
    */
   @Override
   public void showError(Throwable error) {
      if (error == null || isFinishing()) {
         return;
      }
      ErrorHandlerFactory.getInstance().handle(this, error);
   }

   public void handleError(Throwable error) {
      handleError(error, false);
   }

   /**
    * Missing data closes the screen once its message is read; other errors are shown, and close
    * the screen only when finish is true.
    */
   public void handleError(Throwable error, final boolean finish) {
      if (error == null) {
         return;
      }
      if (logger != null) {
         logger.error(getClass().getSimpleName(), error);
      }
      if (error instanceof ACActivityMissingDataException || finish) {
         String message = error.getMessage() != null ? error.getMessage() : getString(R.string.error_unknown);
         showManagedDialog(new AlertDialog.Builder(this)
               .setTitle(R.string.error)
               .setMessage(message)
               .setCancelable(false)
               .setPositiveButton(R.string.ok, (dialog, which) -> finish())
               .create());
      } else {
         showError(error);
      }
   }

   public void showErrorMessage(int messageResId) {
      showErrorMessage(getString(messageResId));
   }

   public void showErrorMessage(String message) {
      showErrorText(message);
   }

   /**
    * Shows the message in an error dialog.
    */
   public void showErrorText(String message) {
      if (isFinishing()) {
         return;
      }
      showManagedDialog(new AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create());
   }

   /**
    * Shows the empty-list message over the screen's content while empty is true.
    */
   public void showEmptyView(boolean empty) {
      if (emptyView == null) {
         if (!empty) {
            return;
         }
         emptyView = new TextView(this);
         emptyView.setText(R.string.empty_list_message);
         emptyView.setGravity(Gravity.CENTER);
         ((ViewGroup) findViewById(android.R.id.content)).addView(emptyView,
               new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
      }
      emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
   }

   public void showConnectivityError() {
   }

   public void displayText(String text) {
      Toast.makeText(this, text, Toast.LENGTH_LONG).show();
   }

   /**
    * Called when the backend refuses the employee's session; screens that report it override this.
    */
   public void onSessionAuthError(boolean first, Integer code, boolean second) {
   }

   public void showMessage(int messageResId) {
      displayText(getString(messageResId));
   }

   /**
    * Shows the dialog in place of the one shown before; it is dismissed with the screen.
    */
   public void showManagedDialog(Dialog dialog) {
      dismissDialog(managedDialog);
      managedDialog = dialog;
      if (!isFinishing()) {
         dialog.show();
      }
   }

   public void setActivityResult(int resultCode, Intent data) {
      setResult(resultCode, data);
   }

   public void presentDialog(Dialog dialog) {
      showManagedDialog(dialog);
   }

   private static void dismissDialog(Dialog dialog) {
      if (dialog != null && dialog.isShowing()) {
         dialog.dismiss();
      }
   }
   // endregion

   // region Permissions
   /**
    * True when the permission is granted; otherwise it is requested and the answer comes to
    * onRequestPermissionsResult with the request code.
    */
   public boolean requestPermissionIfNeeded(String permission, int requestCode) {
      if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
         return true;
      }
      requestPermission(permission, requestCode);
      return false;
   }

   public void requestPermission(String permission, int requestCode) {
      ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
   }

   /**
    * Tells the user which permissions the app needs; retry and cancel are the two answers.
    */
   public void showPermissionDialog(String[] permissions, DialogInterface.OnClickListener retryListener,
                                    DialogInterface.OnClickListener cancelListener) {
      StringBuilder names = new StringBuilder();
      for (String permission : permissions) {
         if (names.length() > 0) {
            names.append('\n');
         }
         names.append(permission.substring(permission.lastIndexOf('.') + 1));
      }
      showManagedDialog(new AlertDialog.Builder(this)
            .setTitle(R.string.permission_required_title)
            .setMessage(getString(R.string.permission_required_message, names))
            .setCancelable(false)
            .setPositiveButton(R.string.retry, retryListener)
            .setNegativeButton(R.string.cancel, cancelListener)
            .create());
   }
   // endregion

   // region Start routing
   /**
    * Leaves the start for the screen the app's state calls for: the host screen while no host is
    * set, the sign-in screen while nobody is signed in, else the schedule, with the signed-in
    * session's background work scheduled (sign-out winds it down through the helper's onStart).
    */
   public void proceedToApp() {
      Intent intent;
      if (!deviceSettings.isSetupComplete()) {
         intent = createHostIntent();
      } else if (!userSettings.isLoggedIn() || !userSettings.isAuthenticated()) {
         intent = createLoginIntent(false);
      } else {
         intent = NavigationItem.SCHEDULE.toIntent(this);
         sessionBackgroundHelper.scheduleAll();
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      finish();
   }

   /**
    * The host is kept: on to the sign-in screen, told whether the host changed.
    */
   protected void completeHostSetup(boolean hostNameChanged) {
      Intent intent = createLoginIntent(hostNameChanged);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      finish();
   }

   private Intent createHostIntent() {
      if (FeatureFlagsKt.isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
         return new Intent(this, MainActivity.class).putExtra(EXTRA_START_LOCATION, AuthAction.Server.INSTANCE.getName());
      }
      return new Intent(this, ACSetupHostActivity.class);
   }

   private Intent createLoginIntent(boolean hostNameChanged) {
      if (FeatureFlagsKt.isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
         return new Intent(this, MainActivity.class).putExtra(EXTRA_START_LOCATION, AuthAction.Login.INSTANCE.getName());
      }
      return new Intent(this, ACLoginActivity.class).putExtra(EXTRA_HOST_NAME_CHANGED, hostNameChanged);
   }

   /**
    * Starts the app again from its launcher, in a new task.
    */
   public void restartSession() {
      Intent intent = new Intent(this, ACSplashActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      finish();
   }

   /**
    * After a renewal the screen stays and reloads its data.
    */
   protected void resumeAfterRenew() {
      reload();
      refreshData();
      onRefresh();
   }

   /**
    * Ends the signed-in session of this process: pending sign-in work stops, this screen's
    * requests are dropped and the session objects are built again from the stored user.
    */
   protected void finishSession() {
      if (sessionStartHelper != null) {
         sessionStartHelper.finishSession();
      }
      HttpRequestAdapter.clearCache(this, requestTag);
      ApplicationServices.getUserComponent(UserDataAdapter.getCurrentUser(dbHelper, this));
   }

   /**
    * The components of the user stored as signed in on this device.
    */
   public ViewInjector getUserComponent() {
      return ApplicationServices.getUserComponent(UserDataAdapter.getCurrentUser(dbHelper, this));
   }

   /**
    * Signs the user out on this device and returns to the start.
    */
   public void logout() {
      userSettings.clearAuthentication();
      finishSession();
      restartSession();
   }

   protected void completeLogout() {
      logout();
   }
   // endregion

   // region Sign-in
   private SessionStartHelper getSessionStartHelper() {
      if (sessionStartHelper == null) {
         sessionStartHelper = new SessionStartHelper(ApplicationServices.getServices(), deviceSettings,
               userSettings, sessionStartListener);
      }
      // A sign-in is online: a refused one left the connection type NONE (failSession signs out).
      userSettings.setConnectionType(ConnectionType.ALL);
      return sessionStartHelper;
   }

   /**
    * Signs in with e-mail and password; the outcome comes to onLoginSuccess(ACUserContext) or to
    * the error display.
    */
   public void performLogin(String email, String password) {
      showLoading(true);
      getSessionStartHelper().loginWithEmail(email, password);
   }

   public void login(String email, String password) {
      performLogin(email, password);
   }

   /**
    * Signs in for a renewal or after a single sign-on: the validator hears of a user other than
    * the last one. With no e-mail the user of the current cookie session is loaded.
    */
   public void checkMultiUserLogin(String email, String password, IACLoginContract.ILoginMultiUserValidator validator) {
      showLoading(true);
      getSessionStartHelper().loginWithValidator(email, password, validator);
   }

   public void validateMultiUser(String email, String password, IACLoginContract.ILoginMultiUserValidator validator) {
      checkMultiUserLogin(email, password, validator);
   }

   public void validateMultiUserLogin(String email, String password, IACLoginContract.ILoginMultiUserValidator validator) {
      checkMultiUserLogin(email, password, validator);
   }

   /**
    * The server already accepted the user (single sign-on): the session is started for it.
    */
   public void onLoginSuccess(String email, String password) {
      checkMultiUserLogin(email, password, null);
   }

   public void completeLogin(String email, String password) {
      onLoginSuccess(email, password);
   }

   /**
    * Asked before the session is started; the callback continues the sign-in. Screens that offer
    * biometric sign-in ask about it here.
    */
   public void checkBiometricEnrolment(SubmitCallback callback) {
      confirmLoginFlow(callback);
   }

   public void confirmLoginFlow(SubmitCallback callback) {
      requestSubmitConfirmation(callback);
   }

   public void requestSubmitConfirmation(SubmitCallback callback) {
      callback.onResult(true);
   }

   protected void onSessionStarted() {
   }

   protected void onSessionStart() throws Exception {
   }

   /**
    * The session is started: on to the app.
    */
   public void onLoginSuccess(ACUserContext userContext) {
      proceedToApp();
   }

   @Override
   public void onMessageClicked() {
      startActivity(new Intent(this, ACPrivacyAgreementActivity.class));
   }

   @Override
   public void onAgree() {
      answerPrivacyAgreement(true);
   }

   @Override
   public void onDisagree() {
      answerPrivacyAgreement(false);
   }

   private void answerPrivacyAgreement(boolean accepted) {
      SubmitCallback callback = privacyCallback;
      privacyCallback = null;
      if (callback != null) {
         showLoading(true);
         callback.onResult(accepted);
      }
   }

   private final SessionStartListener sessionStartListener = new SessionStartListener() {
      @Override
      public void showPrivacyAgreement(SubmitCallback callback) {
         showLoading(false);
         privacyCallback = callback;
         progressDialog = new PrivacyAgreementDialog(ACActivity.this, ACActivity.this);
         progressDialog.show();
      }

      @Override
      public void onUserContextReady(ACUserContext userContext) {
         showLoading(false);
         onSessionStarted();
         try {
            onSessionStart();
         } catch (Exception e) {
            showError(e);
         }
         onLoginSuccess(userContext);
      }

      @Override
      public void onSessionFailed(ACSessionStartException exception) {
         showLoading(false);
         showError(exception);
      }

      @Override
      public void onPasswordChangeRequired() {
         showLoading(false);
         // The same choice of screen as the settings' change-password entry.
         if (FeatureFlagsKt.isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
            startActivity(new Intent(ACActivity.this, MainActivity.class)
                  .putExtra(EXTRA_START_LOCATION, AuthAction.ChangePassword.INSTANCE.getName()));
         } else {
            startActivity(new Intent(ACActivity.this, ACChangePasswordActivity.class));
         }
      }

      @Override
      public void onUpdateRequired(final ACUserContext userContext, boolean mandatory) {
         showLoading(false);
         AlertDialog.Builder builder = new AlertDialog.Builder(ACActivity.this)
               .setTitle(R.string.update)
               .setMessage(mandatory ? R.string.update_required_message : R.string.update_available_message)
               .setCancelable(false);
         if (mandatory) {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> finish());
         } else {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> onUserContextReady(userContext));
         }
         showManagedDialog(builder.create());
      }

      @Override
      public void whenReady(SubmitCallback callback) {
         checkBiometricEnrolment(callback);
      }
   };
   // endregion
}
