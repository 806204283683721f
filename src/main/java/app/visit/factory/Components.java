/*
 * Builds the notes component. factory() returns a component factory that rejects null arguments,
 * then wires a PresenterModule into a PresenterProvider held behind a Provider. presenter() asks
 * that Provider each time it is called.
 */
package app.visit.factory;

import android.content.Context;

import app.visit.notes.CareProviderNotesViewModel;
import app.visit.notes.PresenterModule;
import app.visit.notes.PresenterProvider;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import feature.FeatureComponentDependencies;

/** Call to get a {@link Component.ComponentFactory} */
public final class Components {

    public static Component.ComponentFactory factory() {
        return new ComponentFactoryImpl();
    }

    private static final class ComponentFactoryImpl implements Component.ComponentFactory {
        @Override
        public Component create(Context context, FeatureComponentDependencies featureComponentDependencies) {
            // A null context or null dependencies fail with an exception here, before any
            // component is created.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(featureComponentDependencies);
            return new ComponentImpl(featureComponentDependencies, context);
        }
    }

    private static final class ComponentImpl implements Component {
        private final ComponentImpl self = this;
        private Provider<CareProviderNotesViewModel.ViewModelFactory> presenter;
        private PresenterModule presenterModule;

        private ComponentImpl(FeatureComponentDependencies featureComponentDependencies, Context contextParam) {
            init(featureComponentDependencies, contextParam);
        }

        private void init(FeatureComponentDependencies featureComponentDependencies, Context contextParam) {
            presenterModule = PresenterModule.create();
            // This is built once per component, and the provider wraps a single PresenterProvider
            // instance.
            presenter = PresenterProvider.create(presenterModule);
        }

        @Override
        public CareProviderNotesViewModel.ViewModelFactory presenter() {
            // InstanceFactory hands back the instance it was given, so repeated calls return the
            // same factory object.
            return presenter.get();
        }
    }
}
