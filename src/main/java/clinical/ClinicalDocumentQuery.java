/*
 * Paged HTTP query for clinical documents of a given document subclass. Setters store filter
 * values with putCache and return this for chaining; load sends getParams() to the documents
 * endpoint, and loadById fetches one document by id. load resolves the array type of the document
 * class. When offline is enabled, load wraps a ClinicalDocumentRepository in a
 * ClinicalDocumentTransformer for the CachedArrayRequest; otherwise it passes null in its place.
 */
package clinical;

import android.text.TextUtils;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocument;

import java.util.List;

import app.http.PagedRequest;
import app.http.RequestContext;
import velraren.ClinicalDocumentRepository;
import callback.ListCallback;
import callback.ResultCallback;
import httprequest.CachedArrayRequest;
import app.repository.ClinicalDocumentTransformer;
import kotlinx.coroutines.flow.Flow;

public class ClinicalDocumentQuery<T extends ACClinicalDocument> extends PagedRequest<T, String> implements adapter.ClinicalDocumentQuery<T> {

    /**
     * Element type for both the single-object request and the array request.
     */
    private Class<T> documentClass;


    public ClinicalDocumentQuery(RequestContext requestFactory, Class<T> documentClass, Object tag) {
        super(requestFactory, tag);

        this.documentClass = documentClass;
    }

    public ClinicalDocumentQuery(RequestContext requestFactory, Class<T> documentClass, Object tag, boolean useDbOverCache) {
        super(requestFactory, tag, useDbOverCache);

        this.documentClass = documentClass;
    }

    @Override
    public void loadById(String documentId, ResultCallback<T> resultCallback) {

        String fullPath = "m/api/v1/clinical/documents/" + documentId;

        this.getObjectRequest(this.documentClass, fullPath, null, resultCallback);
    }

    /**
     * Tags are joined into one comma-separated value, so ["a", "b"] is stored as "a,b" under
     * note_subtype[].
     */
    @Override
    public adapter.ClinicalDocumentQuery<T> setTags(List<String> tags) {

        this.putCache("note_subtype[]", TextUtils.join(",", tags));

        return this;
    }

    /**
     * Builds the array class from its JVM descriptor. For a class named com.example.Note, the
     * descriptor is [Lcom.example.Note; and Class.forName returns the Note[] class. A document
     * class that is already an array is rejected with ClassNotFoundException.
     */
    @SuppressWarnings("unchecked")
    public Class<T[]> getDocumentArrayClass() throws ClassNotFoundException {

        if (this.documentClass.getComponentType() != null) {
            throw new ClassNotFoundException("Class is already an array : " + (this.documentClass.getCanonicalName()));
        }
        // JVM descriptor of an array of the document class
        String arrayDescriptor = "[L" + this.documentClass.getName() + ";";

        Class<T[]> array = (Class<T[]>) Class.forName(arrayDescriptor);

        return array;
    }

    @Override
    public void load(ListCallback<T> listCallback) {

        // Any exception thrown while resolving the array class or building the request,
        // ClassNotFoundException included, is reported through listCallback.error instead of being
        // thrown.
        try {

            // request remote data and, when offline is enabled, store it in the local db
            Class<T[]> documentArrayClass = this.getDocumentArrayClass();

            ClinicalDocumentTransformer<T> repositoryAdapter = null;
            if (this.isOfflineEnabled()) {

                ClinicalDocumentRepository<T> repository = new ClinicalDocumentRepository<>(this.getDbHelper(), this.documentClass);

                repositoryAdapter = new ClinicalDocumentTransformer<>(repository);
            }

            CachedArrayRequest<T> cachedArrayRequest = new CachedArrayRequest<>(documentArrayClass, repositoryAdapter, listCallback);

            // load list from remote data source
            this.getRequest("m/api/v1/clinical/documents", this.getParams(), cachedArrayRequest);


        } catch (Exception e) {

            listCallback.error(e);
        }
    }

    @Override
    public adapter.ClinicalDocumentQuery<T> setSearch(String search) {

        this.putCache("type", search);

        return this;
    }

    @Override
    public Flow<List<T>> fetchPage(int pagingParam, String filter) {

        return null;
    }

    @Override
    public adapter.ClinicalDocumentQuery<T> setActive(Boolean active) {
        this.putCache("last_version", active);

        return this;
    }

    @Override
    public adapter.ClinicalDocumentQuery<T> setClientId(Integer clientId) {

        this.putCache("account_id", clientId);

        return this;
    }

}
