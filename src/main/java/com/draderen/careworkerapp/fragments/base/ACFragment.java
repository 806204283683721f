package com.draderen.careworkerapp.fragments.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivity;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsSink;
import app.clock.AnalyticsTracker;
import app.db2.ACDbHelper;
import app.http.HttpRequestAdapter;
import app.httperror.ErrorHandlerFactory;
import app.services.ApplicationServices;
import broadcast.BroadcastSender;
import logging2.Logger;

/**
 * Base of the app's fragments. The steps run in order: the injection, then bindActivity and the
 * other attach hooks, on attach; the view from inflateView (where fragments inject their own
 * members); once it exists, the creation steps, once per view: onConfigure, onFragmentCreated
 * (arguments merged with the saved state), onInitialize and onRestoreState (saved state only);
 * then onFragmentViewCreated and onViewReady; onFragmentStart once the activity is created. An exception from a step is passed to
 * the host screen. Loading and errors are shown by the host activity, and a local receiver with
 * the filter of getIntentFilter hands broadcasts to onReceive while the fragment is started.
 */
public class ACFragment extends Fragment {

   /**
    * Code to run once the fragment's view is created (see runWhenCreated).
    */
   public interface OnCreateListener {
      void onCreated(ACFragment fragment);
   }

   // region Injected members (ACFragment_MembersInjector)
   protected AnalyticsSink eventTracker;
   protected ACDbHelper dbHelper;
   protected Logger logger;
   // endregion

   /**
    * The screen's event log: each event goes to the injected analytics sink.
    */
   protected final AnalyticsTracker analytics = (eventName, params) -> eventTracker.trackEvent(eventName, params);

   /**
    * Tags this fragment's requests, so that they are dropped from the request cache with it.
    */
   protected final Object requestTag = HttpRequestAdapter.describeObject(this);

   private BroadcastReceiver broadcastReceiver;
   /**
    * The fragment's arguments with its saved state over them, as the creation steps saw them.
    */
   private Bundle creationArguments;
   private Bundle creationState;
   private boolean creationStepsDone;
   /**
    * True from the end of the view steps until the view is destroyed.
    */
   private boolean created;
   private final List<OnCreateListener> pendingCreateListeners = new ArrayList<>();
   private TextView emptyView;

   // region Lifecycle
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      injectDependencies();
      try {
         onSessionInject();
         onSessionStart();
         registerEventBus();
         bindActivity();
         onAttach();
         onAttachDelegates();
         onFragmentAttached();
      } catch (Exception e) {
         handleError(e);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setCreationState(savedInstanceState);
   }

   private void setCreationState(Bundle savedInstanceState) {
      // The arguments first, the saved state over them.
      Bundle arguments = new Bundle();
      if (getArguments() != null) {
         arguments.putAll(getArguments());
      }
      if (savedInstanceState != null) {
         arguments.putAll(savedInstanceState);
      }
      creationArguments = arguments;
      creationState = savedInstanceState;
   }

   /**
    * The creation steps, once a view is created (or, without a view, when the activity is):
    * fragments read members that they inject in onCreateView and the view's bindings, and set the
    * view's listeners, so a view made again (back from the back stack) gets them again.
    */
   private void runCreationSteps() {
      if (creationStepsDone) {
         return;
      }
      creationStepsDone = true;
      Bundle arguments = creationArguments;
      Bundle savedInstanceState = creationState;
      try {
         onConfigure(arguments);
         onFragmentCreated(arguments);
         onCreateFragment(arguments);
         onCreateSafely(arguments);
         onInitialize();
         if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
            onSessionRestoreInstanceState(savedInstanceState);
            onRestoreInstanceState(savedInstanceState);
         }
      } catch (Exception e) {
         handleError(e);
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      runCreationSteps();
      try {
         onFragmentViewCreated(view, savedInstanceState);
         onViewReady(view);
         onViewReady();
         onSessionViewCreated(view);
         setupView(view);
         onViewCreated(view);
         initPresenter(creationArguments);
         onSessionCreate(creationArguments);
         onSessionReady(creationArguments);
         onSessionActivityCreated(creationArguments);
         onActivityCreatedSafely(creationArguments);
      } catch (Exception e) {
         handleError(e);
      }
      created = true;
      List<OnCreateListener> listeners = new ArrayList<>(pendingCreateListeners);
      pendingCreateListeners.clear();
      for (OnCreateListener listener : listeners) {
         listener.onCreated(this);
      }
   }

   @Override
   public void onDestroyView() {
      setCreationState(null);
      created = false;
      creationStepsDone = false;
      emptyView = null;
      super.onDestroyView();
   }

   @Override
   public void onStart() {
      super.onStart();
      broadcastReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            ACFragment.this.onReceive(intent);
         }
      };
      BroadcastSender.registerLocalReceiver(requireContext(), broadcastReceiver, getIntentFilter());
   }

   /**
    * The fragment starts once its view and activity exist, before a pager page announces itself
    * (ACPagerFragment), so a page's first load is not undone by the start.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      runCreationSteps();
      try {
         onFragmentStart();
         startPresenter();
      } catch (Exception e) {
         handleError(e);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      try {
         onResumeSafely();
      } catch (Exception e) {
         handleError(e);
      }
   }

   @Override
   public void onStop() {
      if (broadcastReceiver != null) {
         BroadcastSender.unregisterLocalReceiver(requireContext(), broadcastReceiver);
         broadcastReceiver = null;
      }
      super.onStop();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      onSaveState(outState);
      saveState(outState);
      onSessionSaveInstanceState(outState);
      saveInstanceState(outState);
   }

   @Override
   public void onDestroy() {
      if (getContext() != null) {
         HttpRequestAdapter.clearCache(getContext(), requestTag);
      }
      super.onDestroy();
   }
   // endregion

   // region Hooks
   /**
    * Fills the injected members from the application component. Session fragments add their own
    * component after calling this.
    */
   protected void injectDependencies() {
      ApplicationServices.getAppComponent().injectFragment(this);
   }

   /**
    * Checks the host activity; subclasses that need a particular host throw ClassCastException.
    */
   public void bindActivity() throws ClassCastException {
   }

   /**
    * Joins the fragment to the signed-in session's component, for fragments that need it.
    */
   protected void onSessionInject() {
   }

   protected void onSessionStart() {
   }

   protected void registerEventBus() {
   }

   /**
    * Looks up the listeners and data sources the fragment needs from its parent or host; a
    * missing one throws ClassCastException.
    */
   public void onAttach() throws ClassCastException {
   }

   protected void onAttachDelegates() throws ClassCastException {
   }

   protected void onFragmentAttached() throws Exception {
   }

   public void onConfigure(Bundle arguments) throws Exception {
   }

   public void onFragmentCreated(Bundle arguments) throws Exception {
   }

   public void onCreateFragment(Bundle arguments) throws Exception {
   }

   public void onCreateSafely(Bundle arguments) throws Exception {
   }

   public void onInitialize() throws ClassCastException {
   }

   public void onRestoreState(Bundle savedInstanceState) throws Exception {
   }

   public void onFragmentViewCreated(View view, Bundle savedInstanceState) throws Exception {
   }

   public void onViewReady(View view) throws Exception {
   }

   public void onViewReady() throws Exception {
   }

   protected void onSessionViewCreated(View view) throws Exception {
   }

   protected void setupView(View view) throws Exception {
   }

   protected void onViewCreated(View view) throws Exception {
   }

   /**
    * The view steps that get the arguments (with the saved state over them).
    */
   protected void initPresenter(Bundle arguments) throws Exception {
   }

   protected void onSessionCreate(Bundle arguments) throws Exception {
   }

   protected void onSessionReady(Bundle arguments) throws Exception {
   }

   protected void onSessionActivityCreated(Bundle arguments) throws Exception {
   }

   public void onActivityCreatedSafely(Bundle arguments) throws Exception {
   }

   protected void startPresenter() throws Exception {
   }

   public void onResumeSafely() throws Exception {
   }

   protected void onSessionRestoreInstanceState(Bundle savedInstanceState) throws Exception {
   }

   protected void onRestoreInstanceState(Bundle savedInstanceState) throws Exception {
   }

   protected void onSessionSaveInstanceState(Bundle outState) {
   }

   protected void saveInstanceState(Bundle outState) {
   }

   public void onFragmentStart() throws Exception {
   }

   public void onSaveState(Bundle outState) {
   }

   protected void saveState(Bundle outState) {
   }

   /**
    * Loads the fragment's data again; fragments that show lists override these.
    */
   public void reload() {
   }

   public void refresh() {
   }

   protected void onReset() {
   }

   public void reloadDrafts() {
   }

   /**
    * Draws the fragment's map again; map fragments override it.
    */
   public void reloadMap() {
   }

   /**
    * Runs the listener now when the fragment's view is created, else as soon as it is.
    */
   public void runWhenCreated(OnCreateListener listener) {
      if (created) {
         listener.onCreated(this);
      } else {
         pendingCreateListeners.add(listener);
      }
   }

   protected void reset() {
   }

   public void onPageSelected() {
   }

   public void hideLoading() {
      setLoading(false);
   }

   /**
    * The fragment's logger: the injected one.
    */
   protected Logger getLogger() {
      return logger;
   }

   protected IntentFilter getIntentFilter() {
      return new IntentFilter();
   }

   protected void onReceive(Intent intent) {
   }
   // endregion

   // region Views
   /**
    * Inflates the fragment's layout into the container without attaching it.
    */
   protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResId) {
      return inflater.inflate(layoutResId, container, false);
   }

   protected View inflatePage(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResId) {
      return inflateView(inflater, container, savedInstanceState, layoutResId);
   }

   protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResId) {
      return inflateView(inflater, container, savedInstanceState, layoutResId);
   }

   /**
    * The name the screen is logged and tracked under.
    */
   public String getScreenName() {
      return getClass().getSimpleName();
   }

   protected Object getRequestScope() {
      return requestTag;
   }

   protected Object getHostContext() {
      return requestTag;
   }

   /**
    * Shows the empty-list message in the fragment's view while empty is true.
    */
   public void updateEmptyState(boolean empty) {
      View root = getView();
      if (emptyView == null) {
         if (!empty || !(root instanceof ViewGroup)) {
            return;
         }
         emptyView = new TextView(requireContext());
         emptyView.setText(R.string.empty_list_message);
         emptyView.setGravity(Gravity.CENTER);
         ((ViewGroup) root).addView(emptyView,
               new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
   }

   public void showEmptyView(boolean empty) {
      updateEmptyState(empty);
   }

   /**
    * Shows the given message in place of the empty-list message while empty is true.
    */
   public void setEmptyMessage(String message, boolean empty) {
      updateEmptyState(empty);
      if (emptyView != null) {
         emptyView.setText(message);
      }
   }
   // endregion

   // region Loading, errors and permissions through the host activity
   public void setLoading(Boolean loading) {
      hostLoading(loading);
   }

   // The screens that override setLoading call this one for the host's loading view, so it does not
   // go back through setLoading.
   public void showLoading(Boolean loading) {
      hostLoading(loading);
   }

   private void hostLoading(Boolean loading) {
      FragmentActivity activity = getActivity();
      if (activity instanceof IACFragmentActivity) {
         ((IACFragmentActivity) activity).setLoading(loading);
      } else if (activity instanceof ACActivity) {
         ((ACActivity) activity).showLoading(loading);
      }
   }


   public void showError(Throwable error) {
      FragmentActivity activity = getActivity();
      if (activity instanceof IACFragmentActivity) {
         ((IACFragmentActivity) activity).showError(error);
      } else if (activity instanceof ACActivity) {
         ((ACActivity) activity).showError(error);
      } else if (activity != null && error != null) {
         ErrorHandlerFactory.getInstance().handle(activity, error);
      }
   }

   /**
    * Errors of the set-up steps: missing data closes the host screen once its message is read.
    */
   protected void handleError(Throwable error) {
      FragmentActivity activity = getActivity();
      if (activity instanceof ACActivity) {
         ((ACActivity) activity).handleError(error);
      } else {
         showError(error);
      }
   }

   public void showErrorMessage(int messageResId) {
      FragmentActivity activity = getActivity();
      if (activity instanceof ACActivity) {
         ((ACActivity) activity).showErrorMessage(messageResId);
      }
   }

   public void showErrorDialog(Throwable error) {
      showError(error);
   }

   public void requestPermission(String permission, int requestCode) {
      requestPermissions(new String[]{permission}, requestCode);
   }
   // endregion
}
