/*
 * Dagger members injector that writes a ProgressNoteCache and a WorkSessionManager into the
 * matching package-visible fields of an ACProgressNoteCaptureActivity. injectMembers takes one
 * instance from each provider and passes it to the static setters. Injection must finish before
 * the activity's initState, which dereferences progressNoteStore without a null check.
 */
package com.draderen.careworkerapp.controllers.patient.notes;

import velraren.ProgressNoteCache;

import app.worksession.WorkSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ACProgressNoteCaptureActivity_MembersInjector implements MembersInjector<ACProgressNoteCaptureActivity> {
    private final Provider<ProgressNoteCache> progressNoteStoreProvider;
    private final Provider<WorkSessionManager> workSessionProviderProvider;

    public ACProgressNoteCaptureActivity_MembersInjector(Provider<ProgressNoteCache> progressNoteStoreProvider,
            Provider<WorkSessionManager> workSessionProviderProvider) {
        this.progressNoteStoreProvider = progressNoteStoreProvider;
        this.workSessionProviderProvider = workSessionProviderProvider;
    }

    @Override
    public void injectMembers(ACProgressNoteCaptureActivity instance) {
        // Each provider's get runs once per injection, so whether instances are shared depends on
        // how the bindings are scoped.
        injectProgressNoteStore(instance, progressNoteStoreProvider.get());
        injectWorkSessionProvider(instance, workSessionProviderProvider.get());
    }

    public static void injectProgressNoteStore(ACProgressNoteCaptureActivity instance, ProgressNoteCache progressNoteStore) {
        instance.progressNoteStore = progressNoteStore;
    }

    public static void injectWorkSessionProvider(ACProgressNoteCaptureActivity instance, WorkSessionManager workSessionProvider) {
        instance.workSessionProvider = workSessionProvider;
    }
}
