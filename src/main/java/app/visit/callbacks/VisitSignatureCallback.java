/*
 * Receives signature changes; updates say whether the signature is the client's.
 */
package app.visit.callbacks;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

public interface VisitSignatureCallback {

    void onSignatureUpdated(VisitSignature signature, boolean isClientSignature);

    void onSignatureCleared(VisitSignature signature);

}
