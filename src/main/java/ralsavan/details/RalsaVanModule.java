/*
 * Builds RalsaVanDetailsViewModel from two sources: the EmployeeNameUseCase comes from an injected
 * provider, and the SavedStateHandle is passed in at each get() call. get() pulls a use case from
 * the provider every time and hands both values to the static newInstance(), the one place here
 * where the view model's constructor is called.
 */
package ralsavan.details;

import androidx.lifecycle.SavedStateHandle;

import app.factory2.EmployeeNameUseCase;
import javax.inject.Provider;

/**
 * Builds RalsaVanDetailsViewModel from the saved-state handle given at call time and the injected
 * employee name use case.
 */
public final class RalsaVanModule {
  private final Provider<EmployeeNameUseCase> employeeNameUseCaseProvider;

  public RalsaVanModule(Provider<EmployeeNameUseCase> employeeNameUseCaseProvider) {
    this.employeeNameUseCaseProvider = employeeNameUseCaseProvider;
  }

  public RalsaVanDetailsViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(savedStateHandle, employeeNameUseCaseProvider.get());
  }

  public static RalsaVanModule create(Provider<EmployeeNameUseCase> employeeNameUseCaseProvider) {
    return new RalsaVanModule(employeeNameUseCaseProvider);
  }

  public static RalsaVanDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      EmployeeNameUseCase getEmployeeName) {
    return new RalsaVanDetailsViewModel(savedStateHandle, getEmployeeName);
  }
}
