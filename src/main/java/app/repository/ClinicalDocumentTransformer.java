/*
 * Result transformer that hands each clinical document, or a batch of them, to a
 * ClinicalDocumentRepository's toWrapper or toWrappers. It returns the same instance or array it
 * received, so any effect comes from what the repository does with them.
 */
package app.repository;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocument;

import net.rentarex.ResultTransformer;

public class ClinicalDocumentTransformer<T extends ACClinicalDocument> implements ResultTransformer<T> {
    private velraren.ClinicalDocumentRepository<T> repository;

    public ClinicalDocumentTransformer(velraren.ClinicalDocumentRepository<T> repository) {
        this.repository = repository;
    }

    @Override
    public T transform(T t) throws Exception {
        repository.toWrapper(t);
        return t;
    }

    @Override
    public T[] transformAll(T[] ts) throws Exception {
        repository.toWrappers(ts);
        return ts;
    }
}
