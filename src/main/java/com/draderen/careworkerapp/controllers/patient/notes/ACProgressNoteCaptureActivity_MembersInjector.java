package com.draderen.careworkerapp.controllers.patient.notes;

import velraren.ProgressNoteCache;

import app.worksession.WorkSessionManager;

import dagger.MembersInjector;

/**
 * Assigns the package-private fields directly. Both assignments must run before initState, which
 * uses progressNoteStore.
 */
public final class ACProgressNoteCaptureActivity_MembersInjector implements MembersInjector<ACProgressNoteCaptureActivity> {
    public static void injectProgressNoteStore(ACProgressNoteCaptureActivity instance, ProgressNoteCache progressNoteStore) {
        instance.progressNoteStore = progressNoteStore;
    }

    public static void injectWorkSessionProvider(ACProgressNoteCaptureActivity instance, WorkSessionManager workSessionProvider) {
        instance.workSessionProvider = workSessionProvider;
    }
}
