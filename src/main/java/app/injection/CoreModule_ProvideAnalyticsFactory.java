/*
 * Supplies AuthStateStore by passing a Context to CoreModule.provideAnalytics. The Context is read
 * from its provider on every get, so each call invokes provideAnalytics again.
 */
package app.injection;

import android.content.Context;

import auth.AuthStateStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_ProvideAnalyticsFactory implements Factory<AuthStateStore> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public CoreModule_ProvideAnalyticsFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthStateStore get() {
    return provideInstance(module, contextProvider.get());
  }

  public static CoreModule_ProvideAnalyticsFactory create(CoreModule module,
      Provider<Context> contextProvider) {
    return new CoreModule_ProvideAnalyticsFactory(module, contextProvider);
  }

  public static AuthStateStore provideInstance(CoreModule module, Context context) {
    // checkNotNullFromProvides throws NullPointerException if provideAnalytics returns null, so a
    // caller never receives a null store.
    return Preconditions.checkNotNullFromProvides(module.provideAnalytics(context));
  }
}
