/*
 * Declares a per-client component exposing a MARViewModel.Factory, which SessionComponentFactory
 * builds from a context, an ACClient and feature dependencies.
 */
package app.visit.di;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import feature.FeatureComponentDependencies;

import app.clients.MARViewModel;

public abstract interface SessionComponent
{
    public abstract MARViewModel.Factory getSessionPresenter();

    public interface SessionComponentFactory
    {
        public abstract SessionComponent create(Context paramContext, ACClient paramACClient, FeatureComponentDependencies paramFeatureComponentDependencies);
    }
}
