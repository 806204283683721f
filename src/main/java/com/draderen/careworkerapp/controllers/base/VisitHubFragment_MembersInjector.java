package com.draderen.careworkerapp.controllers.base;

import com.draderen.careworkerapp.data_legacy.LocationClient;

import dagger.MembersInjector;

import analytics.AnalyticsSink;

/**
 * Injects the location client and analytics sink into VisitHubFragment by direct field assignment.
 */
public final class VisitHubFragment_MembersInjector implements MembersInjector<VisitHubFragment> {

    public static void injectLocationClient(VisitHubFragment instance, LocationClient locationClient) {
        instance.locationClient = locationClient;
    }

    public static void injectAnalyticsSink(VisitHubFragment instance, AnalyticsSink analyticsSink) {
        instance.analyticsSink = analyticsSink;
    }
}
