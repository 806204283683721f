package app.modules;

import app.db2.ACDbHelper;
import velraren.MedicationSettingsLocalDataSource;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields MedicationSettingsLocalDataSource from module.createRepository over an ACDbHelper.
 */
public final class DaoProvider implements d_2<MedicationSettingsLocalDataSource> {
    private final AppModule module;

    private final a_2<ACDbHelper> databaseProvider;

    public DaoProvider(AppModule module, a_2<ACDbHelper> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static DaoProvider create(AppModule module, a_2<ACDbHelper> databaseProvider) {
        return new DaoProvider(module, databaseProvider);
    }

    public static MedicationSettingsLocalDataSource provide(AppModule module, ACDbHelper database) {
        return g_2.e(module.createRepository(database));
    }

    /**
     * Reads the database helper again on each call before asking the module.
     */
    @Override
    public MedicationSettingsLocalDataSource get() {
        return provide(module, databaseProvider.get());
    }
}
