package com.draderen.careworkerapp.fragments.patient.tasks;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.views.client.tasks.ClientTasksView;

import app.forms.FormSchemaField;

import java.util.List;

/**
 * Also extends ClientTasksView, so one object acts both as the presenter and as a tasks view.
 */
public interface IACCarePlan2ServiceTaskContract$Presenter extends IACBasePresenter, ClientTasksView {

   List<ACCarePlan2VisitIntervention> getVisitInterventions ();

   List<ACCarePlan2VisitGoal> getVisitGoals ();

   List<ACServiceForm> getServiceForms ();

   void setServiceForms ( List<? extends ACServiceForm> serviceForms0);

   void save ();

   void refresh ();

   void submit ();

   boolean hasChanges ();

   void setWorkSession (ACWorkSession workSession1);

   void reload (String status);

   void setItems ( List<FormSchemaField> visitInterventions1);

   void selectTab (int position);

   void onStart ();

   void setVisitGoals ( List<ACCarePlan2VisitGoal> visitGoals1);

   void setVisitInterventions ( List<ACCarePlan2VisitIntervention> visitInterventions1);

   void setInterventions ( List<ACCarePlan2Intervention> interventions);

   void setReadOnly (boolean isReadOnly1);

   final class DefaultImpls {
      /**
       * Stands in for reload called with a default argument. Bit 1 of mask means the caller left
       * out status, which then becomes null. A non-null marker means a super call, and that always
       * throws.
       */
      public static void reload ( IACCarePlan2ServiceTaskContract$Presenter presenter,  String status,  int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reload");
         } else {
            if ((mask & 1) != 0) {
               status = (String)null;
            }

            presenter.reload(status);
         }
      }
   }
}
