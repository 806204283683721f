package com.draderen.careworkerapp.controllers.form;

import android.text.Spanned;

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;
import com.draderen.careworkerapp.views.widgets.richtext.ACRichTextToolbar;
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText;

import java.util.List;

/**
 * T is used by none of these methods.
 */
public interface IACForm2FieldContract$View<T, F extends IACForm2SubmissionFieldValue> {

   void setToolbar(boolean visible, ACRichTextToolbar.OnModeChangeListener listener);

   void setReadOnly(boolean readOnly);

   void showMessage(int messageResId);

   void showError(Throwable error);

   void clearFields();

   void setEditTextListener(ACRichEditText.ToolbarAction action);

   boolean validateInput(boolean first, boolean second);

   void showProgress();

   void hideProgress();

   void showEmptyState();

   void hideEmptyState();

   /**
    * Accepts any IACForm2SubmissionFieldValue, not only F, so implementors must handle other value
    * types.
    */
   void displayValue(IACForm2SubmissionFieldValue value);

   void setEnabledState(boolean enabled);

   void showSpannedItems(int position, List<Spanned> items);
}
