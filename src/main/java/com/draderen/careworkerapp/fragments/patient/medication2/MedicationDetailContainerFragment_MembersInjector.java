package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import app.alert.PrintJobFetcher;

import app.attachment.AttachmentApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Three independent setters; each writes one field of the fragment, and none checks for null.
 */
public final class MedicationDetailContainerFragment_MembersInjector implements MembersInjector<MedicationDetailContainerFragment> {
    private final Provider<MedicationManager> dataSourceProvider;
    private final Provider<PrintJobFetcher> permissionsHelperProvider;
    private final Provider<AttachmentApiClient> navigationHelperProvider;

    public MedicationDetailContainerFragment_MembersInjector(Provider<MedicationManager> dataSourceProvider, Provider<PrintJobFetcher> permissionsHelperProvider, Provider<AttachmentApiClient> navigationHelperProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.permissionsHelperProvider = permissionsHelperProvider;
        this.navigationHelperProvider = navigationHelperProvider;
    }

    @Override
    public void injectMembers(MedicationDetailContainerFragment instance) {
        injectNavigator(instance, dataSourceProvider.get());
        injectFormHandler(instance, permissionsHelperProvider.get());
        injectDetailPresenter(instance, navigationHelperProvider.get());
    }


    public static void injectNavigator(MedicationDetailContainerFragment instance, MedicationManager medicationManager) {
        instance.dataSource = medicationManager;
    }

    public static void injectDetailPresenter(MedicationDetailContainerFragment instance, AttachmentApiClient attachmentApiClient) {
        instance.navigationHelper = attachmentApiClient;
    }

    public static void injectFormHandler(MedicationDetailContainerFragment instance, PrintJobFetcher printJobFetcher) {
        instance.permissionsHelper = printJobFetcher;
    }

}
