/*
 * Supplies the List of ForegroundWork from AppModule's provideNotifications. Only a null list is
 * rejected, with NullPointerException. An empty list, or null elements inside it, pass through
 * unchecked.
 */
package app.di13;

import java.util.List;

import foreground.ForegroundWork;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderListFactory implements Factory<List<ForegroundWork>> {
  private final AppModule module;

  public ProviderListFactory(AppModule module) {
    this.module = module;
  }

  public static ProviderListFactory create(AppModule module) {
    return new ProviderListFactory(module);
  }

  public static List<ForegroundWork> provide(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotifications());
  }

  @Override
  public List<ForegroundWork> get() {
    return provide(module);
  }
}
