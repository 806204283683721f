/*
 * Declares the hook that injects dependencies into an ACVisitPremiumCreateActivity.
 */
package app.accounting.injection;

import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumCreateActivity;

public interface VisitPremiumCreateActivityInjector {

    public void inject(ACVisitPremiumCreateActivity activity);
}
