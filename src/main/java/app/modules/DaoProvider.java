/*
 * Dagger binding whose only injected input is the ACDbHelper provider. get resolves the helper and
 * passes it with the module to provide, which forwards it to the module and rejects a null result.
 * Each call asks the module again, so whether one data source is shared depends on the module or
 * on scoping around this factory.
 */
package app.modules;

import app.db2.ACDbHelper;
import velraren.MedicationSettingsLocalDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields MedicationSettingsLocalDataSource from module.createMedicationSettingsLocalDataSource over an ACDbHelper.
 */
public final class DaoProvider implements Factory<MedicationSettingsLocalDataSource> {
    private final AppModule module;

    private final Provider<ACDbHelper> databaseProvider;

    public DaoProvider(AppModule module, Provider<ACDbHelper> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static DaoProvider create(AppModule module, Provider<ACDbHelper> databaseProvider) {
        return new DaoProvider(module, databaseProvider);
    }

    public static MedicationSettingsLocalDataSource provide(AppModule module, ACDbHelper database) {
        return Preconditions.checkNotNullFromProvides(module.createMedicationSettingsLocalDataSource(database));
    }

    @Override
    public MedicationSettingsLocalDataSource get() {
        return provide(module, databaseProvider.get());
    }
}
