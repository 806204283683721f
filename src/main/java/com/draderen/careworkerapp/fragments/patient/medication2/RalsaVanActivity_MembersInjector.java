/*
 * Fills a RalsaVanActivity's UserConfigRepository and ScreenModelFactory. injectMembers takes both
 * values from stored providers. DaggerRalsaVanComponent skips that path and calls the static
 * setters directly with objects it builds itself.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.modules.ScreenModelFactory;

import app.user.config2.UserConfigRepository;

public final class RalsaVanActivity_MembersInjector implements MembersInjector<RalsaVanActivity> {
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;
    private final Provider<ScreenModelFactory> presenterFactoryProvider;

    public RalsaVanActivity_MembersInjector(Provider<UserConfigRepository> userConfigRepositoryProvider, Provider<ScreenModelFactory> presenterFactoryProvider) {
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.presenterFactoryProvider = presenterFactoryProvider;
    }

    @Override
    public void injectMembers(RalsaVanActivity instance) {
        injectUserConfigRepository(instance, userConfigRepositoryProvider.get());
        injectPresenterFactory(instance, presenterFactoryProvider.get());
    }


    /**
     * Public and static so a component can inject without holding an instance of this class.
     */
    public static void injectUserConfigRepository(RalsaVanActivity instance, UserConfigRepository userConfigRepository) {
        instance.userConfigRepository = userConfigRepository;
    }

    public static void injectPresenterFactory(RalsaVanActivity instance, ScreenModelFactory presenterFactory) {
        instance.presenterFactory = presenterFactory;
    }
}
