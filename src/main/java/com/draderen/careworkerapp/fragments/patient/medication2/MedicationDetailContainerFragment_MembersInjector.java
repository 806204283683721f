package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import app.alert.PrintJobFetcher;

import app.attachment.AttachmentApiClient;

import dagger.MembersInjector;

/**
 * Three independent setters; each writes one field of the fragment, and none checks for null.
 */
public final class MedicationDetailContainerFragment_MembersInjector implements MembersInjector<MedicationDetailContainerFragment> {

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
