/*
 * Dagger members injector for VisitHubFragment. It keeps a location-client provider and an
 * analytics-sink provider, and on each injectMembers call it fetches one value from each and
 * writes it straight into the fragment's fields through the two static inject methods.
 */
package com.draderen.careworkerapp.controllers.base;

import com.draderen.careworkerapp.data_legacy.LocationClient;

import dagger.MembersInjector;
import javax.inject.Provider;

import analytics.AnalyticsSink;

public final class VisitHubFragment_MembersInjector implements MembersInjector<VisitHubFragment> {
    private final Provider<LocationClient> locationClientProvider;
    private final Provider<AnalyticsSink> analyticsSinkProvider;

    public VisitHubFragment_MembersInjector(Provider<LocationClient> locationClientProvider, Provider<AnalyticsSink> analyticsSinkProvider) {
        this.locationClientProvider = locationClientProvider;
        this.analyticsSinkProvider = analyticsSinkProvider;
    }

    /**
     * The location client is set before the analytics sink, so a failing get on the first provider
     * leaves both fields untouched.
     */
    @Override
    public void injectMembers(VisitHubFragment instance) {
        injectLocationClient(instance, locationClientProvider.get());
        injectAnalyticsSink(instance, analyticsSinkProvider.get());
    }


    /**
     * Direct field write, so the target field must not be private.
     */
    public static void injectLocationClient(VisitHubFragment instance, LocationClient locationClient) {
        instance.locationClient = locationClient;
    }

    public static void injectAnalyticsSink(VisitHubFragment instance, AnalyticsSink analyticsSink) {
        instance.analyticsSink = analyticsSink;
    }
}
