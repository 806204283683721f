/*
 * Supplies a FormRepository from the module's provideFormDbAdapter, given an Android Context.
 * get() reads the context provider on each call and passes it to the static provideContextStore,
 * which null-checks the module's return.
 */
package app.di4;

import android.content.Context;

import app.form.local.FormRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextStoreFactory implements Factory<FormRepository> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextStoreFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextStoreFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ContextStoreFactory(module, contextProvider);
  }

  public static FormRepository provideContextStore(ServiceModule instance, Context context) {
    // Throws NullPointerException rather than return null.
    return Preconditions.checkNotNullFromProvides(instance.provideFormDbAdapter(context));
  }

  @Override
  public FormRepository get() {
    // Reruns the module method for each call.
    return provideContextStore(module, contextProvider.get());
  }
}
