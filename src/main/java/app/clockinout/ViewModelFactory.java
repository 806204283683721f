/*
 * Builds ClockInOutDialogViewModel instances. It keeps providers for the location use case and the
 * visit note manager. Each create(SavedStateHandle) call pulls one value from each provider and
 * passes them, with the handle, to the static newInstance, which calls the constructor. The static
 * create only wraps the two providers in a new factory.
 */
package app.clockinout;

import androidx.lifecycle.SavedStateHandle;

import app.location.LocationUseCase;
import app.location.VisitNoteManager;
import javax.inject.Provider;

public final class ViewModelFactory {
  private final Provider<LocationUseCase> locationUseCase;

  private final Provider<VisitNoteManager> visitNoteManager;

  public ViewModelFactory(
      Provider<LocationUseCase> locationUseCase,
      Provider<VisitNoteManager> visitNoteManager) {
    this.locationUseCase = locationUseCase;
    this.visitNoteManager = visitNoteManager;
  }

  public static ViewModelFactory create(Provider<LocationUseCase> locationUseCase,
       Provider<VisitNoteManager> visitNoteManager) {
    return new ViewModelFactory(locationUseCase, visitNoteManager);
  }

  public static ClockInOutDialogViewModel newInstance(SavedStateHandle savedState,
                                                      LocationUseCase locationUseCase,
                                                      VisitNoteManager visitNoteManager) {
    return new ClockInOutDialogViewModel(savedState, locationUseCase,visitNoteManager);
  }

  /**
   * Both providers are resolved on every call, so whether view models share a LocationUseCase or
   * VisitNoteManager depends on the providers passed in.
   */
  public ClockInOutDialogViewModel create(SavedStateHandle savedState) {
    return newInstance(savedState, locationUseCase.get(), visitNoteManager.get());
  }
}
