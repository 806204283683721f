/*
 * Supplies ACDbHelper by handing the Context from its provider to CoreModule.provideDbHelper each
 * time get runs.
 */
package app.injection;

import android.content.Context;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_ProvideDbHelperFactory implements Factory<ACDbHelper> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public CoreModule_ProvideDbHelperFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ACDbHelper get() {
    return provideInstance(module, contextProvider.get());
  }

  public static CoreModule_ProvideDbHelperFactory create(CoreModule module,
      Provider<Context> contextProvider) {
    return new CoreModule_ProvideDbHelperFactory(module, contextProvider);
  }

  public static ACDbHelper provideInstance(CoreModule module, Context context) {
    // The app component wraps this factory in DoubleCheck, so provideDbHelper runs once and every
    // database consumer shares that helper; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideDbHelper(context));
  }
}
