package com.draderen.careworkerapp.fragments.patient.medication2;

import dagger.MembersInjector;

import app.modules.ScreenModelFactory;

import app.user.config2.UserConfigRepository;

/**
 * Called from injectActivity, which sets the repository first and then the presenter factory.
 */
public final class RalsaVanActivity_MembersInjector implements MembersInjector<RalsaVanActivity> {

    public static void injectAdministrationPresenter(RalsaVanActivity instance, UserConfigRepository userConfigRepository) {
        instance.userConfigRepository = userConfigRepository;
    }

    public static void injectPresenterFactory(RalsaVanActivity instance, ScreenModelFactory presenterFactory) {
        instance.presenterFactory = presenterFactory;
    }
}
