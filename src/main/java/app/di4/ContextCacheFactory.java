/*
 * Supplies a SubmissionRepository from the module's provideSettingDbAdapter, given an Android
 * Context. get() takes the context from its provider and passes it to the static
 * provideContextCache, which rejects a null result.
 */
package app.di4;

import android.content.Context;

import app.form.local.SubmissionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextCacheFactory implements Factory<SubmissionRepository> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextCacheFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextCacheFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ContextCacheFactory(module, contextProvider);
  }

  public static SubmissionRepository provideContextCache(ServiceModule instance, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingDbAdapter(context));
  }

  @Override
  public SubmissionRepository get() {
    // Nothing is kept between calls.
    return provideContextCache(module, contextProvider.get());
  }
}
