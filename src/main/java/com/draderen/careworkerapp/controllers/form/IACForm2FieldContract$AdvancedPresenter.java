package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

/**
 * Bridge for calls that leave out the submission argument.
 */
public interface IACForm2FieldContract$AdvancedPresenter {

   void addButtonClicked(ACForm2Submission submission);

   final class DefaultImpls {

      /**
       * Bit 1 of mask marks submission as left out, so it is passed on as null. A non-null handler
       * always throws instead.
       */
      public static void addButtonClicked$default(IACForm2FieldContract$AdvancedPresenter presenter, ACForm2Submission submission, int mask, Object handler) {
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
