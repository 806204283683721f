package com.draderen.careworkerapp.feature_visit.ui.client_identification;

/**
 * What the client identification component hands out.
 */
public interface ClientIdentificationContract {

    /**
     * Builds the screen's view model for a saved state handle and the visit hub's client session.
     */
    interface Entry extends ClientIdentificationViewModel.Factory {
    }
}
