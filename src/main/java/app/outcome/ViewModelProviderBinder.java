/*
 * Serves FormsHubViewModel.ViewModelFactoryBuilder requests from a ViewModelModule. bind wraps one
 * binder in an InstanceFactory, so the graph hands out that same builder every time. Each create
 * call makes a new view model through the module.
 */
package app.outcome;

import androidx.lifecycle.SavedStateHandle;

import app.session.ClientSession;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Adapts ViewModelModule to FormsHubViewModel.ViewModelFactoryBuilder by forwarding create to it.
 */
public final class ViewModelProviderBinder implements FormsHubViewModel.ViewModelFactoryBuilder {
  private final ViewModelModule delegateFactory;

  ViewModelProviderBinder(ViewModelModule delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FormsHubViewModel create(SavedStateHandle savedState, ClientSession session) {
    return delegateFactory.get(savedState, session);
  }

  public static Provider<FormsHubViewModel.ViewModelFactoryBuilder> bind(
      ViewModelModule delegateFactory) {
    return InstanceFactory.create(new ViewModelProviderBinder(delegateFactory));
  }
}
