/*
 * Builds MedicationDetailsViewModel instances that mix per-call arguments with injected
 * dependencies. The constructor only stores twelve Dagger providers. provideForm takes the saved
 * state, client, medication and navigation callback from the caller, calls get() on every
 * provider, and passes everything positionally to the static newForm, which invokes the view model
 * constructor. create is a static wrapper over the constructor, and no provider is touched until
 * provideForm runs.
 */
package medicationdetails;

import androidx.lifecycle.SavedStateHandle;

import analytics.AnalyticsSink;

import app.administration.mode.MedicationAdminNav;
import app.factory2.EmployeeNamesUseCase;
import app.factory2.MedicationDiscrepancyReporter;
import app.factory2.MedicationRefresher;
import app.factory2.MedicationSettingsLoader;
import app.factory2.MedicationUpdater;
import app.form2.FormBuilder;
import app.form2.SubmissionBuilder;
import app.net.json.Form2SubmissionMapper;
import app.session.di.GetAdministrationsUseCase;
import app.text.util.KeyStringMatcher;
import app.user.config2.UserConfigRepository;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import kotlin.jvm.functions.Function1;

import javax.inject.Provider;

import kotlin.Unit;

public final class FormFactory {
  /**
   * Stored unresolved; each provider is asked for a value only inside provideForm.
   */
  private final Provider<KeyStringMatcher> keyStringMatcherProvider;
  private final Provider<FormBuilder> userSessionProvider;
  private final Provider<SubmissionBuilder> settingsProvider;
  private final Provider<Form2SubmissionMapper> analyticsProvider;
  private final Provider<AnalyticsSink> permissionsProvider;
  private final Provider<MedicationSettingsLoader> clientProvider;
  private final Provider<EmployeeNamesUseCase> medicationProvider;
  private final Provider<UserConfigRepository> visitProvider;
  private final Provider<GetAdministrationsUseCase> cacheProvider;
  private final Provider<MedicationUpdater> syncProvider;
  private final Provider<MedicationDiscrepancyReporter> localeProvider;
  private final Provider<MedicationRefresher> networkProvider;
  
  /**
   * Stores references only, with no null checks, so a null provider fails at the first provideForm
   * call rather than here.
   */
  public FormFactory(Provider<KeyStringMatcher> keyStringMatcherProvider,
                     Provider<FormBuilder> userSessionProvider,
                     Provider<SubmissionBuilder> settingsProvider,
                     Provider<Form2SubmissionMapper> analyticsProvider,
                     Provider<AnalyticsSink> permissionsProvider,
                     Provider<MedicationSettingsLoader> clientProvider,
                     Provider<EmployeeNamesUseCase> medicationProvider,
                     Provider<UserConfigRepository> visitProvider,
                     Provider<GetAdministrationsUseCase> cacheProvider,
                     Provider<MedicationUpdater> syncProvider,
                     Provider<MedicationDiscrepancyReporter> localeProvider,
                     Provider<MedicationRefresher> networkProvider) {
    this.keyStringMatcherProvider = keyStringMatcherProvider;
    this.userSessionProvider = userSessionProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.permissionsProvider = permissionsProvider;
    this.clientProvider = clientProvider;
    this.medicationProvider = medicationProvider;
    this.visitProvider = visitProvider;
    this.cacheProvider = cacheProvider;
    this.syncProvider = syncProvider;
    this.localeProvider = localeProvider;
    this.networkProvider = networkProvider;
  }
  
  /**
   * Has the same effect as calling the constructor with the same twelve providers in the same
   * order.
   */
  public static FormFactory create(Provider<KeyStringMatcher> keyStringMatcherProvider,
      Provider<FormBuilder> userSessionProvider, Provider<SubmissionBuilder> settingsProvider,
      Provider<Form2SubmissionMapper> analyticsProvider,
      Provider<AnalyticsSink> permissionsProvider,
      Provider<MedicationSettingsLoader> clientProvider,
      Provider<EmployeeNamesUseCase> medicationProvider,
      Provider<UserConfigRepository> visitProvider,
      Provider<GetAdministrationsUseCase> cacheProvider, Provider<MedicationUpdater> syncProvider,
      Provider<MedicationDiscrepancyReporter> localeProvider,
      Provider<MedicationRefresher> networkProvider) {
    return new FormFactory(keyStringMatcherProvider, userSessionProvider, settingsProvider, analyticsProvider, permissionsProvider, clientProvider, medicationProvider, visitProvider, cacheProvider, syncProvider, localeProvider, networkProvider);
  }
  
  /**
   * Holds no state: the sixteen arguments go straight to the MedicationDetailsViewModel
   * constructor in the order received.
   */
  public static MedicationDetailsViewModel newForm(SavedStateHandle viewModelOwner, ACClient patient,
      Medication medication, Function1<? super MedicationAdminNav, Unit> onNavEvent,
      KeyStringMatcher scanner, FormBuilder navigation, SubmissionBuilder saver,
      Form2SubmissionMapper pdfState, AnalyticsSink analytics,
      MedicationSettingsLoader notifications, EmployeeNamesUseCase permissions,
      UserConfigRepository error, GetAdministrationsUseCase validator, MedicationUpdater event,
      MedicationDiscrepancyReporter remoteEvent, MedicationRefresher rows) {
    return new MedicationDetailsViewModel(viewModelOwner, patient, medication, onNavEvent, scanner, navigation, saver, pdfState, analytics, notifications, permissions, error, validator, event, remoteEvent, rows);
  }
  
  /**
   * The first four arguments vary per screen and come from the caller. The other twelve come from
   * get() on each provider at this call, so whether two view models share a dependency depends on
   * how that binding is scoped in Dagger.
   */
  public MedicationDetailsViewModel provideForm(SavedStateHandle viewModelOwner, ACClient patient,
      Medication medication, Function1<? super MedicationAdminNav, Unit> onNavEvent) {
    // The twelve provider types are all distinct, so passing them out of order is a compile error
    // rather than a silent mix-up.
    return newForm(viewModelOwner, patient, medication, onNavEvent, keyStringMatcherProvider.get(), userSessionProvider.get(), settingsProvider.get(), analyticsProvider.get(), permissionsProvider.get(), clientProvider.get(), medicationProvider.get(), visitProvider.get(), cacheProvider.get(), syncProvider.get(), localeProvider.get(), networkProvider.get());
  }
}
