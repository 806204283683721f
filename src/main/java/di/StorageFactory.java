/*
 * Dagger factory for AuthStateStore: get resolves the Context and passes it to the module's
 * provideAuthStateManager, building a new store on each call. A null result throws
 * NullPointerException.
 */
package di;

import android.content.Context;

import auth.AuthStateStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageFactory implements Factory<AuthStateStore> {
  private final AppServiceModule module;

  private final Provider<Context> contextProvider;

  public StorageFactory(AppServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthStateStore get() {
    // In the app component this factory is unscoped, and only the cached authenticator factory
    // reads it.
    return provideStorage(module, contextProvider.get());
  }

  public static StorageFactory create(AppServiceModule module,
      Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  public static AuthStateStore provideStorage(AppServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthStateManager(context));
  }
}
