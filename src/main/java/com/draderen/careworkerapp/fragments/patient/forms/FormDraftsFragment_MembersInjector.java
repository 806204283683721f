package com.draderen.careworkerapp.fragments.patient.forms;

import app.forms2.Form2Editor;
import app.forms2.Form2SubmissionRepository;

import device.OfflineAccess;

import dagger.MembersInjector;

/**
 * Each static method writes one fragment field directly, so those fields must be visible from this
 * package.
 */
public final class FormDraftsFragment_MembersInjector implements MembersInjector<FormDraftsFragment> {
    public static void injectSyncHelper(FormDraftsFragment FormDraftsFragment, OfflineAccess syncHelper) {
        FormDraftsFragment.syncHelper = syncHelper;
    }

    public static void injectDraftDataAdapter(FormDraftsFragment FormDraftsFragment, Form2SubmissionRepository draftDataAdapter) {
        FormDraftsFragment.draftDataAdapter = draftDataAdapter;
    }

    public static void injectFormDataAdapter(FormDraftsFragment FormDraftsFragment, Form2Editor formDataAdapter) {
        FormDraftsFragment.formDataAdapter = formDataAdapter;
    }
}
