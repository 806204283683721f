/*
 * Fills three dependency fields of a form drafts fragment: offline access, the submission
 * repository and the form editor. The providers are given at construction. injectMembers takes one
 * instance from each provider and passes it to the matching static setter, which writes straight
 * into the fragment's field. Each static setter can also be called alone to set a single field.
 */
package com.draderen.careworkerapp.fragments.patient.forms;

import app.forms2.Form2Editor;
import app.forms2.Form2SubmissionRepository;

import device.OfflineAccess;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FormDraftsFragment_MembersInjector implements MembersInjector<FormDraftsFragment> {
    private final Provider<OfflineAccess> syncHelperProvider;
    private final Provider<Form2SubmissionRepository> draftDataAdapterProvider;
    private final Provider<Form2Editor> formDataAdapterProvider;

    public FormDraftsFragment_MembersInjector(Provider<OfflineAccess> syncHelperProvider, Provider<Form2SubmissionRepository> draftDataAdapterProvider, Provider<Form2Editor> formDataAdapterProvider) {
        this.syncHelperProvider = syncHelperProvider;
        this.draftDataAdapterProvider = draftDataAdapterProvider;
        this.formDataAdapterProvider = formDataAdapterProvider;
    }

    @Override
    public void injectMembers(FormDraftsFragment instance) {
        // Fields are set in this fixed order with one provider fetch each, so a provider that
        // throws leaves the later fields unset.
        injectSyncHelper(instance, syncHelperProvider.get());
        injectDraftDataAdapter(instance, draftDataAdapterProvider.get());
        injectFormDataAdapter(instance, formDataAdapterProvider.get());
    }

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
