package reasoncode;

import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACVisitReasonCodeActivity;

/**
 * Child of the session component for the reason-code list, built from an ACReasonCodeListModule.
 */
public interface ReasonCodeListComponent {

    void inject(ACVisitReasonCodeActivity activity);
}
