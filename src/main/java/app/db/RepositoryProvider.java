/*
 * Returns the repository registered for a model class in a static map that all providers share, or
 * builds a fresh ModelRepository when none is registered for that class.
 */
package app.db;

import com.draderen.careworkerapp.data_legacy.model.IACDbModel;

import java.util.HashMap;
import java.util.Map;

import app.db2.DbHelper;

public class RepositoryProvider<Data extends IACDbModel<String, ServerId>, ServerId> {
    private static Map<Class<?>, ModelRepository> repositoryCache = new HashMap<>();
    private DbHelper dbClient;
    private Class<Data> modelClass;

    public RepositoryProvider(DbHelper helper, Class<Data> dataClass) {
        this.dbClient = helper;
        this.modelClass = dataClass;
    }

    public static void register(Class<?> dataClass, ModelRepository<?, ?> repository) {
        repositoryCache.put(dataClass, repository);
    }

    public ModelRepository<Data, ServerId> getOrCreate() {
        ModelRepository<Data, ServerId> repository = null;
        try {
            repository = repositoryCache.get(this.modelClass);
        } catch (ClassCastException e) {
        }
        // A repository built here is not stored, so each unregistered lookup yields a separate
        // instance with its own cache.
        return repository == null ? new ModelRepository<>(this.dbClient, this.modelClass) : repository;
    }
}
