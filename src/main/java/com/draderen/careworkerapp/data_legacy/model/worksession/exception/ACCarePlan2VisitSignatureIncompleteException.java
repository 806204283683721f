/*
 * Incomplete-session error carrying the visit signature that is still unfinished; the reference is
 * kept as given and is not checked for null.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

public final class ACCarePlan2VisitSignatureIncompleteException extends ACWorkSessionIncompleteException {
    private final VisitSignature incomplete;

    public ACCarePlan2VisitSignatureIncompleteException(VisitSignature incomplete) {
        this.incomplete = incomplete;
    }

    public final VisitSignature getIncomplete() {
        return this.incomplete;
    }
}
