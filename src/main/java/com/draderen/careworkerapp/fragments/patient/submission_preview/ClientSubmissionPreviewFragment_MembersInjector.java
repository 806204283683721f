package com.draderen.careworkerapp.fragments.patient.submission_preview;

import dagger.MembersInjector;

import device.OfflineAccess;

public final class ClientSubmissionPreviewFragment_MembersInjector implements MembersInjector<ClientSubmissionPreviewFragment> {
   /**
    * Assigns the field directly, so it must run before the fragment reads connectionHelper.
    */
   public static void injectDependency(ClientSubmissionPreviewFragment instance, OfflineAccess connectionHelper2) {
      instance.connectionHelper = connectionHelper2;
   }
}
