/*
 * Declares the submission detail screen. The presenter loads the details, and the view sets a
 * title, shows each field with its value, and shows a styled Spanned summary.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.core.exceptions.ACDataNotFoundException;
import android.text.Spanned;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;

public interface IACForm2SubmissionDetailContract {
    public interface Presenter extends IACBasePresenter {

       /**
        * Java callers must handle ACDataNotFoundException here, and also around
        * View.showFieldValue, which declares it too.
        */
       void loadDetails() throws ACDataNotFoundException;
    }

    public interface View extends IACBaseView {

       void setTitle(String title);

       void showFieldValue(ACForm2Field field, IACForm2SubmissionFieldValue value) throws ACDataNotFoundException;

       void showSummary(Spanned summary);
    }
}
