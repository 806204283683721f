/*
 * Declares the hook that injects dependencies into an ACVisitPremiumListActivity.
 */
package app.accounting.injection;

import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListActivity;

public interface VisitPremiumListActivityInjector {

    public void inject(ACVisitPremiumListActivity activity);
}
