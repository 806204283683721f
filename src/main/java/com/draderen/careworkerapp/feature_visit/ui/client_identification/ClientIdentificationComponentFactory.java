/*
 * Implements ClientIdentificationContract.Entry by handing each view model request to a
 * ClientIdentificationDependencies object. The static create wraps one new instance in a Dagger
 * InstanceFactory, so the provider returns that same instance on each get(); the instance method
 * create then builds a ClientIdentificationViewModel from the saved state handle and client
 * session through dependencies.create.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification;

import androidx.lifecycle.SavedStateHandle;

import app.clientidentification.ClientIdentificationDependencies;
import app.session.ClientSession;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class ClientIdentificationComponentFactory implements ClientIdentificationContract.Entry {
  private final ClientIdentificationDependencies dependencies;

  ClientIdentificationComponentFactory(ClientIdentificationDependencies dependencies) {
    this.dependencies = dependencies;
  }

  public static Provider<ClientIdentificationContract.Entry> create(
      ClientIdentificationDependencies dependencies) {
    return InstanceFactory.create(new ClientIdentificationComponentFactory(dependencies));
  }

  @Override
  public ClientIdentificationViewModel create(SavedStateHandle owner, ClientSession session) {
    return dependencies.create(owner, session);
  }
}
