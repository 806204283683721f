/*
 * Incomplete-session error carrying the service forms that are still unfinished. The constructor
 * casts and keeps the caller's own list, so later changes to that list show through getIncomplete.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm;

import java.util.List;

public final class ACCarePlan2VisitServiceFormIncompleteException extends ACWorkSessionIncompleteException {
    private final List<ACServiceForm> incomplete;

    public ACCarePlan2VisitServiceFormIncompleteException(List<? extends ACServiceForm> incomplete) {
        this.incomplete = (List<ACServiceForm>) incomplete;
    }

    public final List<ACServiceForm> getIncomplete() {
        return this.incomplete;
    }
}
