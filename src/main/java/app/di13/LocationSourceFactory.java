package app.di13;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import androidx.work.WorkManager;

/**
 * Supplies the WorkManager type that TaskSchedulerFactory takes as input, built through
 * AppModule.createDatabase with a Context.
 */
public final class LocationSourceFactory implements Factory<WorkManager> {
    private final AppModule serviceModule;

    private final Provider<Context> contextProvider;

    public LocationSourceFactory(AppModule serviceModule, Provider<Context> contextProvider) {
        this.serviceModule = serviceModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public WorkManager get() {
        // Each get() calls the module again. Sharing one WorkManager depends on the provider
        // wrapping this factory.
        return provideLocationSource(serviceModule, contextProvider.get());
    }

    public static LocationSourceFactory create(AppModule serviceModule,
            Provider<Context> contextProvider) {
        return new LocationSourceFactory(serviceModule, contextProvider);
    }

    public static WorkManager provideLocationSource(AppModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.createDatabase(context));
    }
}
