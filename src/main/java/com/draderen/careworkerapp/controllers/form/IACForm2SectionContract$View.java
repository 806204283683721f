package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper;

import java.util.List;

public interface IACForm2SectionContract$View extends IACBaseView {

   void setSectionTitle(String title);

   /**
    * Takes the same wrapper list that IACForm2Manager.getFieldsForSection returns.
    */
   void showFields(List<ACForm2FieldItemWrapper> fields);
}
