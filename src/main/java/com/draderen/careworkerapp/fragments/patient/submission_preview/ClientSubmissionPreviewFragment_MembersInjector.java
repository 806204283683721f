package com.draderen.careworkerapp.fragments.patient.submission_preview;

import gt.a_2;

import device.OfflineAccess;

public final class ClientSubmissionPreviewFragment_MembersInjector implements a_2<ClientSubmissionPreviewFragment> {
   /**
    * Assigns the field directly, so it must run before the fragment reads connectionHelper.
    */
   public static void injectDependency(ClientSubmissionPreviewFragment instance, OfflineAccess connectionHelper2) {
      instance.connectionHelper = connectionHelper2;
   }
}
