package app.db2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * Hands out the ORMLite DAO of an entity class; repositories are built over it.
 */
public interface DbHelper {

    /**
     * The DAO is created on first use and cached per class. Failures surface as
     * DbOperationException.
     */
    <D extends RuntimeExceptionDao<T, ?>, T> D getDao(Class<T> clazz);
}
