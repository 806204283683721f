/*
 * Fills three fields of a MedicationDetailContainerFragment: its MedicationManager,
 * PrintJobFetcher and AttachmentApiClient. The constructor holds a provider for each one.
 * injectMembers asks each provider once per call and hands the value to a static setter. The
 * setters are public and static, so other code can set a single field without building this class.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import app.alert.PrintJobFetcher;

import app.attachment.AttachmentApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicationDetailContainerFragment_MembersInjector implements MembersInjector<MedicationDetailContainerFragment> {
    private final Provider<MedicationManager> dataSourceProvider;
    private final Provider<PrintJobFetcher> printJobFetcherProvider;
    private final Provider<AttachmentApiClient> attachmentApiClientProvider;

    public MedicationDetailContainerFragment_MembersInjector(Provider<MedicationManager> dataSourceProvider, Provider<PrintJobFetcher> printJobFetcherProvider, Provider<AttachmentApiClient> attachmentApiClientProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.printJobFetcherProvider = printJobFetcherProvider;
        this.attachmentApiClientProvider = attachmentApiClientProvider;
    }

    @Override
    public void injectMembers(MedicationDetailContainerFragment instance) {
        injectDataSource(instance, dataSourceProvider.get());
        injectPrintJobFetcher(instance, printJobFetcherProvider.get());
        injectAttachmentApiClient(instance, attachmentApiClientProvider.get());
    }


    /**
     * Assigns without any check, so a null from the provider is stored as it is.
     */
    public static void injectDataSource(MedicationDetailContainerFragment instance, MedicationManager medicationManager) {
        instance.dataSource = medicationManager;
    }

    public static void injectAttachmentApiClient(MedicationDetailContainerFragment instance, AttachmentApiClient attachmentApiClient) {
        instance.attachmentApiClient = attachmentApiClient;
    }

    public static void injectPrintJobFetcher(MedicationDetailContainerFragment instance, PrintJobFetcher printJobFetcher) {
        instance.printJobFetcher = printJobFetcher;
    }

}
