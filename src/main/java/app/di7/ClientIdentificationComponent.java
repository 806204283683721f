/*
 * Declares the entry point that the client identification feature obtains, and a factory that
 * builds it from an Android Context and the feature's shared dependencies.
 */
package app.di7;

import android.content.Context;

import com.draderen.careworkerapp.feature_visit.ui.client_identification.ClientIdentificationContract;

import feature.FeatureComponentDependencies;

public interface ClientIdentificationComponent {

    ClientIdentificationContract.Entry clientIdentificationEntry();

    interface ComponentFactory {
        ClientIdentificationComponent create(Context context,
                                                          FeatureComponentDependencies depends);
    }
}
