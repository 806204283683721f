package medicationdetails;

import androidx.lifecycle.w0_2;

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

import cu.l_2;

import mt.a_2;

import ot.d0_2;

/**
 * Holds one provider per view model dependency and pairs them with the per-screen arguments only
 * the caller knows: owner, patient, medication and navigation callback.
 */
public final class FormFactory {
  private final a_2<KeyStringMatcher> keyStringMatcherProvider;
  private final a_2<FormBuilder> userSessionProvider;
  private final a_2<SubmissionBuilder> settingsProvider;
  private final a_2<Form2SubmissionMapper> analyticsProvider;
  private final a_2<AnalyticsSink> permissionsProvider;
  private final a_2<MedicationSettingsLoader> clientProvider;
  private final a_2<EmployeeNamesUseCase> medicationProvider;
  private final a_2<UserConfigRepository> visitProvider;
  private final a_2<GetAdministrationsUseCase> cacheProvider;
  private final a_2<MedicationUpdater> syncProvider;
  private final a_2<MedicationDiscrepancyReporter> localeProvider;
  private final a_2<MedicationRefresher> networkProvider;
  
  /**
   * Providers are stored, not resolved, so nothing is fetched until provideForm runs.
   */
  public FormFactory(a_2<KeyStringMatcher> keyStringMatcherProvider,
                     a_2<FormBuilder> userSessionProvider,
                     a_2<SubmissionBuilder> settingsProvider,
                     a_2<Form2SubmissionMapper> analyticsProvider,
                     a_2<AnalyticsSink> permissionsProvider,
                     a_2<MedicationSettingsLoader> clientProvider,
                     a_2<EmployeeNamesUseCase> medicationProvider,
                     a_2<UserConfigRepository> visitProvider,
                     a_2<GetAdministrationsUseCase> cacheProvider,
                     a_2<MedicationUpdater> syncProvider,
                     a_2<MedicationDiscrepancyReporter> localeProvider,
                     a_2<MedicationRefresher> networkProvider) {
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
   * Static entry point taking the same parameters in the same order as the constructor.
   */
  public static FormFactory create(a_2<KeyStringMatcher> keyStringMatcherProvider,
      a_2<FormBuilder> userSessionProvider, a_2<SubmissionBuilder> settingsProvider,
      a_2<Form2SubmissionMapper> analyticsProvider,
      a_2<AnalyticsSink> permissionsProvider,
      a_2<MedicationSettingsLoader> clientProvider,
      a_2<EmployeeNamesUseCase> medicationProvider,
      a_2<UserConfigRepository> visitProvider,
      a_2<GetAdministrationsUseCase> cacheProvider, a_2<MedicationUpdater> syncProvider,
      a_2<MedicationDiscrepancyReporter> localeProvider,
      a_2<MedicationRefresher> networkProvider) {
    return new FormFactory(keyStringMatcherProvider, userSessionProvider, settingsProvider, analyticsProvider, permissionsProvider, clientProvider, medicationProvider, visitProvider, cacheProvider, syncProvider, localeProvider, networkProvider);
  }
  
  /**
   * Arguments pass positionally to the MedicationDetailsViewModel constructor; every parameter
   * type is distinct, so a misordered call fails to compile rather than swapping values.
   */
  public static MedicationDetailsViewModel newForm(w0_2 viewModelOwner, ACClient patient,
      Medication medication, l_2<? super MedicationAdminNav, d0_2> onNavEvent,
      KeyStringMatcher scanner, FormBuilder navigation, SubmissionBuilder saver,
      Form2SubmissionMapper pdfState, AnalyticsSink analytics,
      MedicationSettingsLoader notifications, EmployeeNamesUseCase permissions,
      UserConfigRepository error, GetAdministrationsUseCase validator, MedicationUpdater event,
      MedicationDiscrepancyReporter remoteEvent, MedicationRefresher rows) {
    return new MedicationDetailsViewModel(viewModelOwner, patient, medication, onNavEvent, scanner, navigation, saver, pdfState, analytics, notifications, permissions, error, validator, event, remoteEvent, rows);
  }
  
  /**
   * Calls get() on every provider on each call, so each view model gets whatever the providers
   * return at that moment; this factory caches nothing.
   */
  public MedicationDetailsViewModel provideForm(w0_2 viewModelOwner, ACClient patient,
      Medication medication, l_2<? super MedicationAdminNav, d0_2> onNavEvent) {
    return newForm(viewModelOwner, patient, medication, onNavEvent, keyStringMatcherProvider.get(), userSessionProvider.get(), settingsProvider.get(), analyticsProvider.get(), permissionsProvider.get(), clientProvider.get(), medicationProvider.get(), visitProvider.get(), cacheProvider.get(), syncProvider.get(), localeProvider.get(), networkProvider.get());
  }
}
