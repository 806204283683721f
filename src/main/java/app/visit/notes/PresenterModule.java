package app.visit.notes;

import androidx.lifecycle.SavedStateHandle;

import app.session.ClientSession;

/**
 * Creates {@link CareProviderNotesViewModel} instances.
 */
public final class PresenterModule {

  public static PresenterModule create() {
    return new PresenterModule();
  }

  /**
   * Creates a {@link CareProviderNotesViewModel} for the given state and session.
   */
  public CareProviderNotesViewModel newPresenter(SavedStateHandle savedStateHandle,
                                         ClientSession clientSession) {
    // This method and the static createPresenter both build a new view model on every call, so
    // callers never share one.
    return this.createPresenter(savedStateHandle, clientSession);
  }

  /**
   * Creates the actual {@link CareProviderNotesViewModel} instance.
   */
  public static CareProviderNotesViewModel createPresenter(SavedStateHandle savedStateHandle,
                                         ClientSession clientSession) {
    return new CareProviderNotesViewModel(savedStateHandle, clientSession);
  }
}
