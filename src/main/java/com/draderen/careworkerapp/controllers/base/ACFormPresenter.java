/*
 * Connects an IACFormView to its ACFormLayout. Setters and queries fetch the layout from the view
 * on each call and address fields and sections by name. FormFieldCallback events coming from the
 * fields are forwarded to the view: taps go to takePicture and text changes go to
 * openAnnotationMap. After detachView the view is null, so any later call that reaches the view or
 * the layout throws NullPointerException.
 */
package com.draderen.careworkerapp.controllers.base;

import androidx.fragment.app.FragmentManager;

import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.FormFieldCallback;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ACFormPresenter implements FormFieldCallback, IACBasePresenter {
   private IACFormView view;

   public ACFormPresenter(IACFormView view) {
      this.view = view;
   }

   /**
    * The layout is fetched from the view each time rather than cached, so it always follows what
    * the view currently returns.
    */
   private ACFormLayout getLayout() {
      return this.view.getFormLayout();
   }

   public void setSectionVisible(String name, boolean isVisible, boolean includeChildSections) {
      this.getLayout().setSectionVisible(name, isVisible, includeChildSections);
   }

   @Override
   public void detachView() {
      this.view = null;
   }

   public ACFormFieldLayout findFieldLayout(String name) {
      return this.getLayout().getField(name);
   }

   /**
    * validate is passed straight to collectFields. The result maps field names to fields, and the
    * layout may throw ACFormIncompleteException instead.
    */
   public Map<String, ACFormField> getFieldValues(boolean validate) throws ACFormIncompleteException {
      return this.getLayout().collectFields(validate);
   }

   @Override
   public void onFieldError(ACFormFieldLayout layout, Throwable error) {
      this.view.onFieldError(layout.getField(), error);
   }

   @Override
   public void onFieldOptionSelected(ACFormFieldLayout layout, String value) {
      this.view.onFieldValueChanged(layout, value);
   }

   /**
    * A tap on any field is treated as a request to take a picture for that field.
    */
   @Override
   public void onFieldTapped(ACFormFieldLayout layout) {
      this.view.takePicture(layout.getField());
   }

   /**
    * The changed text is passed on as the annotation type.
    */
   @Override
   public void onFieldTextChanged(ACFormFieldLayout layout, String type) {
      this.view.openAnnotationMap(layout.getField(), type);
   }

   /**
    * Value changes go to the view's onFieldAction; the view's onFieldValueChanged is reached only
    * through option selection.
    */
   @Override
   public void onFieldValueChanged(ACFormFieldLayout layout, String value) {
      this.view.onFieldAction(layout, value);
   }

   @Override
   public FragmentManager getSupportFragmentManager() {
      return this.view.getSupportFragmentManager();
   }

   /**
    * Submitting does nothing here except call notifyFormChanged on the view.
    */
   @Override
   public void onSubmitClicked() {
      this.view.notifyFormChanged();
   }

   /**
    * Writes each saved value back by field name, in the collection's iteration order. A null or
    * empty collection does nothing.
    */
   public void restoreFields(Collection<ACFormField> fields) {
      if (fields != null && !fields.isEmpty()) {
         Iterator<ACFormField> iterator = fields.iterator();

         while(iterator.hasNext()) {
            ACFormField field = iterator.next();
            this.setFieldText(field.getName(), field.getValue());
         }
      }

   }

   /**
    * Wraps a flat field list in a single section keyed "default_section".
    */
   public void setDefaultSectionFields(List<ACFormField> fields) {
      Map<String, List<ACFormField>> sections = new HashMap<>();
      sections.put("default_section", fields);
      this.setFormFields(sections);
   }

   public void setFieldVisible(String name, boolean value) {
      this.getLayout().setFieldVisible(name, value);
   }

   public void setSectionVisible(String name, boolean isVisible) {
      // isVisible goes in as the first flag, and includeChildSections is always true.
      this.setSectionVisible(name, isVisible, true);
   }

   public void setFieldText(String name, String value) {
      this.getLayout().setFieldValue(name, value);
   }

   public void setFieldEnabled(String name, boolean value) {
      this.getLayout().setFieldEnabled(name, value);
   }

   public void setFormFields(Map<String, List<ACFormField>> sections) {
      this.getLayout().setFormFields(this, sections);
   }

   public void clearField(String name) {
      this.getLayout().clearField(name);
   }
}
