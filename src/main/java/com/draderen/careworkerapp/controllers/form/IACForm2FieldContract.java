/*
 * Declares the contracts for a single form field. A presenter holds, sets, clears and reloads the
 * field value and shows field errors. A group presenter answers validity and an error message for
 * each field. An advanced presenter handles an add button, and a view displays values and switches
 * read-only, enabled, progress, empty and toolbar states. Values move between presenter and view
 * as IACForm2SubmissionFieldValue through getValue, setFieldValue and displayValue.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;
import android.text.Spanned;
import com.draderen.careworkerapp.views.widgets.richtext.ACRichTextToolbar;
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText;
import java.util.List;

public interface IACForm2FieldContract {
    public interface AdvancedPresenter {

       void addButtonClicked(ACForm2Submission submission);

       final class DefaultImpls {

          /**
           * Bit 0 (value 1) stands for submission, the only parameter: mask 1 calls
           * addButtonClicked(null), mask 0 forwards the given submission, and any non-null handler
           * throws.
           */
          public static void addButtonClicked$default(AdvancedPresenter presenter, ACForm2Submission submission, int mask, Object handler) {
             if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addButtonClicked");
             } else {
                if ((mask & 1) != 0) {
                   submission = null;
                }

                presenter.addButtonClicked(submission);
             }
          }
       }
    }

    /**
     * Through its parent interface a group presenter also listens for field value changes,
     * alongside answering isFieldValid and getFieldErrorMessage for any given field.
     */
    public interface GroupPresenter extends IACForm2FieldValueChangeListener {

       boolean isFieldValid(ACForm2Field field);

       String getFieldErrorMessage(ACForm2Field field);
    }

    public interface Presenter extends IACBasePresenter {

       void showFieldError(ACForm2Field field, IACForm2SubmissionFieldValue value, ACForm2FieldErrorType errorType);

       IACForm2SubmissionFieldValue getValue();

       void setFieldValue(IACForm2SubmissionFieldValue value);

       void reloadField();

       void clearValue();
    }

    public interface View<T, F extends IACForm2SubmissionFieldValue> {

       /**
        * Visibility and the mode-change listener come in one call, which both shows or hides the
        * rich text toolbar and supplies its listener.
        */
       void setToolbar(boolean visible, ACRichTextToolbar.OnModeChangeListener listener);

       void setReadOnly(boolean readOnly);

       void showMessage(int messageResId);

       void showError(Throwable error);

       void clearFields();

       void setEditTextListener(ACRichEditText.ToolbarAction action);

       boolean setVisibleAnimated(boolean visible, boolean animate);

       void showProgress();

       void hideProgress();

       void showEmptyState();

       void hideEmptyState();

       void displayValue(IACForm2SubmissionFieldValue value);

       void setEnabledState(boolean enabled);

       void showSpannedItems(int position, List<Spanned> items);
    }
}
