package app.clientidentification;

import com.draderen.careworkerapp.feature_visit.ui.client_identification.ClientIdentificationViewModel;

/**
 * Builds the client identification view model from the component's use cases; the saved state
 * handle and the client session are given per screen.
 */
public interface ClientIdentificationDependencies extends ClientIdentificationViewModel.Factory {
}
