package app.di13;

import java.util.List;

import notifications.NotificationProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderListFactory implements Factory<List<NotificationProvider>> {
  private final AppModule module;

  public ProviderListFactory(AppModule module) {
    this.module = module;
  }

  public static ProviderListFactory create(AppModule module) {
    return new ProviderListFactory(module);
  }

  /**
   * Only the list itself must be non-null. An empty list passes, and its elements are not checked.
   */
  public static List<NotificationProvider> provide(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotifications());
  }

  @Override
  public List<NotificationProvider> get() {
    return provide(module);
  }
}
