/*
 * Declares care plan item completion on top of the form contract. Its presenter is a form
 * presenter that can also complete an item. Its view is a generic form view that shows the item,
 * an item error, the completion form and the completed state.
 */
package com.draderen.careworkerapp.controllers.patient.careplan2;

import app.net.json.Form2SubmissionMapper;
import app.careplan.filter.CarePlanFormBuilder;
import careplan2.CarePlan2Service;
import com.draderen.careworkerapp.controllers.form.IACForm2Contract;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item;

public interface IACCarePlan2CompleteItemContract {
    /**
     * The getter names do not match their return types: getFormService returns CarePlan2Service,
     * getItemService returns CarePlanFormBuilder, and getCarePlanService returns
     * Form2SubmissionMapper.
     */
    public interface Injector {
        CarePlan2Service getFormService();

        CarePlanFormBuilder getItemService();

        Form2SubmissionMapper getCarePlanService();
    }

    public interface Presenter extends IACForm2Contract.Presenter {
        void completeItem(IACCarePlan2Item item);
    }

    public interface View extends IACForm2Contract.GenericView {

        void showItem(IACCarePlan2Item item);
        void showItemError(IACCarePlan2Item item, Throwable error);
        void showCompleteForm();

        void showItemCompleted();
    }
}
