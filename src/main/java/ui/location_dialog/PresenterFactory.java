/*
 * Holds the two providers from construction and reads them only when a view model is built. Each
 * LocationDialogViewModel therefore gets the caller's own saved state plus whatever the providers
 * return at that moment.
 */
package ui.location_dialog;

import androidx.lifecycle.SavedStateHandle;

import app.location.LocationUseCase;
import app.location.VisitNoteManager;
import javax.inject.Provider;

/**
 * Builds LocationDialogViewModel: the SavedStateHandle comes from the caller, LocationUseCase and
 * VisitNoteManager from providers.
 */
public final class PresenterFactory {
  private final Provider<LocationUseCase> locationUseCase;

  private final Provider<VisitNoteManager> visitNoteManager;

  public PresenterFactory(Provider<LocationUseCase> locationUseCase,
      Provider<VisitNoteManager> visitNoteManager) {
    this.locationUseCase = locationUseCase;
    this.visitNoteManager = visitNoteManager;
  }

  public static PresenterFactory create(Provider<LocationUseCase> locationUseCase,
      Provider<VisitNoteManager> visitNoteManager) {
    return new PresenterFactory(locationUseCase, visitNoteManager);
  }

  /**
   * Distinct from the static create above, which builds the factory: this one builds a view model
   * and queries both providers on every call.
   */
  public LocationDialogViewModel create(SavedStateHandle savedState) {
    return new LocationDialogViewModel(savedState, locationUseCase.get(), visitNoteManager.get());
  }
}
