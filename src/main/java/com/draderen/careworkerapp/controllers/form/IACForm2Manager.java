package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Section;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField;
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

/**
 * Because this is Serializable, every field an implementor keeps must be serializable too.
 * Otherwise saving the object fails with NotSerializableException.
 */
public interface IACForm2Manager extends Serializable, IACForm2FieldValueChangeListener {

   ACForm2Submission getSubmission();

   void selectSection(int index);

   boolean hasUnsavedChanges();

   void deleteEntry(int index);

   HashMap<String, ACForm2FieldItemWrapper> getFieldsByName();

   void saveDraft();

   List<ACForm2FieldItemWrapper> getFieldsForSection(int index);

   void setValidationMode(boolean enabled, String sectionId);

   void removeField(String name);

   /**
    * The result type matches what IACForm2FieldValidationCallback.onValidationFailed receives.
    */
   Pair<Integer, String> validateSection(ACForm2Section section);

   void loadSubmission(ACForm2Submission submission);

   ACForm2Section getSectionAt(int index);

   void clearValidation();

   void addFields(String name, ArrayList<ACForm2Field> fields);

   boolean isSubmitted();

   boolean getTextAreaFieldScrollEnabled();

   ACForm2 getForm();

   boolean isFieldRequired(ACForm2Field field);

   void resetValidation();

   void addSubmission(ACForm2Submission submission);

   List<String> getErrorMessages(String name);

   void finalizeSubmission(ACForm2Submission submission, boolean force);

   ACForm2Field getField(String name);

   void setValidationCallback(IACForm2FieldValidationCallback callback);

   ACForm2Submission getCurrentSubmission();

   boolean isComplete();

   boolean isDirty();

   void setValues(List<ACForm2SubmissionField> values);

   final class DefaultImpls {

      /**
       * Bit 2 of mask marks force as left out, so it defaults to false. A non-null handler always
       * throws instead of dispatching.
       */
      public static void finalizeSubmission$default(IACForm2Manager manager, ACForm2Submission submission, boolean force, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finalizeSubmission");
         } else {
            if ((mask & 2) != 0) {
               force = false;
            }

            manager.finalizeSubmission(submission, force);
         }
      }

      /**
       * Bit 2 of mask marks sectionId as left out, so it is passed as null. A non-null handler
       * always throws.
       */
      public static void setValidationMode$default(IACForm2Manager manager, boolean enabled, String sectionId, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setValidationMode");
         } else {
            if ((mask & 2) != 0) {
               sectionId = null;
            }

            manager.setValidationMode(enabled, sectionId);
         }
      }
   }
}
