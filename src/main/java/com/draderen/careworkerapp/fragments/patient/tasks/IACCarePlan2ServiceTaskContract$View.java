package com.draderen.careworkerapp.fragments.patient.tasks;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskDataHolder;
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskListViewDataSource;

import callbacks.ChoiceCallback;
import callbacks.PickerCallback;

/**
 * Screen side of the service task contract. Dialogs and pickers report back through callbacks
 * rather than return values.
 */
public interface IACCarePlan2ServiceTaskContract$View extends IACBaseView {

   void showTitle (String text);

   void showSubtitle (String text);

   <T extends IACCarePlan2ServiceTask> void showServiceTask ( T item,  ACCarePlan2ServiceTaskDataHolder<T> dataHolder);

   void showStatus (boolean showStatus, boolean visible, String text);

   void showError ( Throwable message1);

   void setDataSource ( ACCarePlan2ServiceTaskListViewDataSource dataSource);

   void showEmptyState ();

   void setLoading (boolean active1);

   void setControlsEnabled (boolean enabled, boolean visibility);

   void showConfirmDialog (String configId,
                           boolean multiple, ChoiceCallback<String> callback);

   void showNumberPicker (String ids, PickerCallback<Integer> callback);

   void showTextPicker (String input, PickerCallback<String> callback);

   void showIntPicker (String value, int min, ChoiceCallback<Integer> callback);

   void showSignature ( VisitSignature visitSignature);
}
