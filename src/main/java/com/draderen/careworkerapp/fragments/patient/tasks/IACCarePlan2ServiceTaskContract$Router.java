package com.draderen.careworkerapp.fragments.patient.tasks;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation for the service task screen: single forms, service forms, lists of service forms, and
 * messages.
 */
public interface IACCarePlan2ServiceTaskContract$Router {

   void openForm (ACForm2 form1, ACForm2Submission submisiion);

   void openServiceForm (ACServiceForm serviceForm);

   void openServiceForms ( List<? extends ACServiceForm> tasks);

   void openMessage (String text);

   /**
    * One change is reported as two separate lists, one for entries that were selected and one for
    * entries that were deselected.
    */
   void onSelectionChanged ( ArrayList<Integer> selected1,  ArrayList<Integer> deselected1);
}
