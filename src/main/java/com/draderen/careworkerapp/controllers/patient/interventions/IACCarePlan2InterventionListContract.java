/*
 * Declares the care plan intervention list. An injector supplies the presenter and a section list
 * adapter of interventions. The presenter loads, refreshes, gets and sets the intervention data.
 * The view shows the interventions as wrapped section list items.
 */
package com.draderen.careworkerapp.controllers.patient.interventions;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention;
import app.sectionlist.SectionListAdapter;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import java.util.List;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import app.sectionlist.ACSectionListItemWrapper;

public interface IACCarePlan2InterventionListContract {
    public interface Injector {

        Presenter getPresenter();

        SectionListAdapter<ACCarePlan2Intervention> getInterventionSource();

    }

    public interface Presenter extends IACBasePresenter {

        void loadInterventions();

        List<ACCarePlan2Intervention> getData();

        void refreshInterventions();

        void setData(List<ACCarePlan2Intervention> interventions);
    }

    public interface View extends IACBaseView {

        /**
         * The presenter's data is a plain list of interventions, but the view receives each one
         * wrapped in ACSectionListItemWrapper.
         */
        void showInterventions(List<ACSectionListItemWrapper<ACCarePlan2Intervention>> interventions);
    }
}
