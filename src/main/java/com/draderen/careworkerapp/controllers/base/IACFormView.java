/*
 * Callbacks a form view gives ACFormPresenter: its form layout and fragment manager, plus handlers
 * for field errors, value changes and actions, picture taking, annotation maps, and form
 * submission through notifyFormChanged.
 */
package com.draderen.careworkerapp.controllers.base;

import androidx.fragment.app.FragmentManager;

import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;

public interface IACFormView extends IACBaseView {
   FragmentManager getSupportFragmentManager();

   void notifyFormChanged();

   void openAnnotationMap(ACFormField field, String type);

   void onFieldAction(ACFormFieldLayout layout, String value);

   void onFieldValueChanged(ACFormFieldLayout layout, String value);

   void onFieldError(ACFormField field, Throwable error);

   void takePicture(ACFormField field);

   ACFormLayout getFormLayout();
}
