/*
 * Contract for the component: a Factory makes an injector from a Context and dependencies, and
 * inject fills a LocationService.
 */
package app.di5;

import android.content.Context;

import feature.FeatureComponentDependencies;
import com.draderen.location.service.LocationService;

public interface LocationServiceInjector {

    void inject(LocationService instance);

    interface Factory {
        LocationServiceInjector create(Context context, FeatureComponentDependencies dependencies);
    }
}
