package com.draderen.careworkerapp.fragments.patient.tasks;

import androidx.lifecycle.a0_2;

import com.draderen.careworkerapp.controllers.schedule.visit.IACVisitEditContract$Presenter;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2User;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config;
import com.draderen.careworkerapp.data_legacy.model.user.ACVisitSignatureConfig;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalOverrideRequiredForms;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACServiceTaskPermissions;

import app.forms2.Form2Editor;
import app.forms2.Form2SubmissionRepository;
import app.scheduler.adapter.ServiceFormCollection;

import careplan2.VisitGoalService;
import careplan2.VisitInterventionService;

import device.OfflineAccess;

import connection.ConnectionManager;

/**
 * Everything the care plan service task screen needs for one visit: data sources, editors,
 * permissions, configuration and the current work session. Implementations provide these objects,
 * and the presenter only reads them.
 */
public interface IACCarePlan2ServiceTaskContract$Injector {


   ServiceFormCollection getVisitDataSource ();

   OfflineAccess getDataStore2 ();

   ACCarePlan2Config getCarePlanConfig2 ();

   Form2Editor getCarePlanRepository ();

   ACVisit getVisit ();

   IACVisitEditContract$Presenter getVisitEditPresenter ();

   ACSchedulingPermissions getSchedulingPermissions ();

   ACServiceTaskPermissions getServiceTaskPermissions ();

   ACClinicalOverrideRequiredForms getOverrideForms ();

   ACWorkSession getWorkSession ();

   ACService getService ();

   VisitGoalService.VisitGoalEditor getFormFactory ();

   VisitInterventionService.VisitInterventionEditor getSignatureFactory ();

   ACVisitSignatureConfig getSignatureConfig ();

   a0_2 getViewModelStore ();

   ConnectionManager getEventBus ();

   Form2SubmissionRepository getFormRepository ();

   ACCarePlan2User getCarePlanUser ();

   /**
    * Starting read-only state for the screen. The presenter's setReadOnly can change the flag
    * later.
    */
   boolean isReadOnly ();
}
