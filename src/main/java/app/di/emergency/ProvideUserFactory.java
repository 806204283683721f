/*
 * Supplies the user setting repository from a database helper. Unlike the static-only factories
 * beside it, this one keeps the module and a database-helper provider, so get() can pull a helper
 * and call provideUser. The component wraps it in DoubleCheck, so that happens once per component.
 */
package app.di.emergency;

import app.db.SettingRepository;
import app.db2.ACDbHelper;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideUserFactory implements Factory<SettingRepository<ACUser>> {
  private final VisitModule module;

  private final Provider<ACDbHelper> daoProvider;

  public ProvideUserFactory(VisitModule module, Provider<ACDbHelper> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  public static ProvideUserFactory create(VisitModule module, Provider<ACDbHelper> daoProvider) {
    return new ProvideUserFactory(module, daoProvider);
  }

  public static SettingRepository<ACUser> provideUser(VisitModule instance, ACDbHelper dao) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserAdapter(dao));
  }

  @Override
  public SettingRepository<ACUser> get() {
    return provideUser(module, daoProvider.get());
  }
}
