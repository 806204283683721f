package com.draderen.careworkerapp.fragments.patient.sticky;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import app.form.remote.SubmissionListRequest;
import app.form.local.FormRepository;

/**
 * Supplies the client form screen with its client, form and session data. The form id is boxed and
 * may be null, unlike the client id.
 */
public interface IACClientDisplayFormContract$Injector {

   int getClientId();

   Integer getFormId();

   String getClientName();

   FormRepository getFormSettings();

   IACPermission getPermission4();

   ACWorkSession getWorkSession();

   SubmissionListRequest getFormTemplate();

   String getFormTitle();

   int getPageMode();
}
