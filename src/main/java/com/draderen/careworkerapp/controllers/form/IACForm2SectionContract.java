/*
 * Declares the form section's presenter and view. The view scrolls to a field by identifier and
 * redraws from a list of field wrappers.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper;
import java.util.List;

public interface IACForm2SectionContract {
    /**
     * This adds no methods of its own; it joins the base presenter with listening for field value
     * changes.
     */
    public interface Presenter extends IACBasePresenter, IACForm2FieldValueChangeListener {}

    public interface View extends IACBaseView {

       void scrollToField(String fieldIdentifier);

       /**
        * Takes the same wrapper list that IACForm2Manager.getSectionItems returns.
        */
       void updateFields(List<ACForm2FieldItemWrapper> fields);
    }
}
