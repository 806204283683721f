/*
 * Dagger factory that supplies WorkSessionHelperImpl instances. create() wraps the four providers
 * in a factory, and the constructor only stores them. get() resolves each provider and passes the
 * results to newInstance(). newInstance() is the one place the helper's constructor is called, so
 * the injected path and a direct call build it the same way.
 */
package app.worksession2;

import app.client.ClientAdapter;
import app.scheduler.adapter.ACServiceAdapter;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import worksession.LocalWorkSessionDataSource;

/**
 * Builds a new WorkSessionHelperImpl on every get() from the local work-session source, the
 * client and service adapters and the user configuration.
 */
public final class WorkSessionHelperFactory implements Factory<WorkSessionHelperImpl> {
  /**
   * Providers are kept unresolved here and are only asked for a value inside get(), so nothing is
   * built when the factory is created.
   */
  private final Provider<LocalWorkSessionDataSource> dbAdapterProvider;

  private final Provider<ClientAdapter> clientAdapterProvider;

  private final Provider<ACServiceAdapter> serviceAdapterProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  public WorkSessionHelperFactory(Provider<LocalWorkSessionDataSource> dbAdapterProvider,
      Provider<ClientAdapter> clientAdapterProvider, Provider<ACServiceAdapter> serviceAdapterProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.dbAdapterProvider = dbAdapterProvider;
    this.clientAdapterProvider = clientAdapterProvider;
    this.serviceAdapterProvider = serviceAdapterProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  @Override
  public WorkSessionHelperImpl get() {
    // Each provider is asked once per get(), in constructor-argument order. Whether the four
    // dependencies are shared between helpers depends on how those providers are bound.
    return newInstance(dbAdapterProvider.get(), clientAdapterProvider.get(), serviceAdapterProvider.get(), userConfigRepositoryProvider.get());
  }

  public static WorkSessionHelperFactory create(Provider<LocalWorkSessionDataSource> dbAdapterProvider,
      Provider<ClientAdapter> clientAdapterProvider, Provider<ACServiceAdapter> serviceAdapterProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new WorkSessionHelperFactory(dbAdapterProvider, clientAdapterProvider, serviceAdapterProvider, userConfigRepositoryProvider);
  }

  /**
   * Builds the helper from ready dependencies without any providers, for callers that already have
   * them.
   */
  public static WorkSessionHelperImpl newInstance(LocalWorkSessionDataSource dbAdapter,
      ClientAdapter clientAdapter, ACServiceAdapter serviceAdapter,
      UserConfigRepository userConfigRepository) {
    return new WorkSessionHelperImpl(dbAdapter, clientAdapter, serviceAdapter, userConfigRepository);
  }
}
