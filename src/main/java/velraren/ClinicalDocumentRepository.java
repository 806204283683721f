/*
 * Reads and writes clinical documents through the ORMLite DAO inherited from ModelRepository. load
 * runs one query restricted by the cached account id and type, optionally ordered by a cached
 * column, and converts each row to Document. It then applies sub type filtering and paging in
 * memory, in that order, so pages count only documents that passed the filter. loadById fetches
 * one row by id. Both loaders report database errors to the callback instead of throwing, while
 * toWrapper and toWrappers persist through the inherited save methods and throw on failure.
 */
package velraren;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocument;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocumentWrapper;
import com.draderen.core.data.serializers.ACJsonSerializeException;
import com.draderen.core.data.validation.ACDataValidationException;
import com.draderen.dbclient.exception.DbTransactException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import adapter.ClinicalDocumentQuery;
import app.data.model.PagedList;
import app.data.model.ValueHolder;
import app.db.ModelRepository;
import app.db2.ACDbHelper;

import callback.ListCallback;
import callback.ResultCallback;

import kotlinx.coroutines.flow.Flow;

/**
 * Stores clinical documents as ACClinicalDocumentWrapper rows with String ids and returns them as
 * Document. The set methods only record query settings in the cache. load reads them
 * back, so call the setters before it. Each setter returns this so calls can be chained.
 */
public class ClinicalDocumentRepository<Document extends ACClinicalDocument>
        extends ModelRepository<ACClinicalDocumentWrapper, String> implements ClinicalDocumentQuery<Document> {

    /**
     * Null means no sub type filter. An empty list lets through only documents whose sub type is
     * null.
     */
    private List<String> documentSubTypes;
    private Class<Document> documentClass;

    public ClinicalDocumentRepository(ACDbHelper dbHelper, Class<Document> base) {
        super(dbHelper, ACClinicalDocumentWrapper.class);
        documentClass = base;
    }

    /**
     * Keeps query order. A null wrapper becomes a null entry, and any conversion exception aborts
     * the whole list.
     */
    private List<Document> toDocuments(List<ACClinicalDocumentWrapper> wrappers) throws ACJsonSerializeException, ACDataValidationException {
        List<Document> out = new ArrayList<>();

        for (ACClinicalDocumentWrapper each : wrappers) {
            out.add(unwrap(each));
        }

        return out;
    }

    /**
     * With count 10 and page 2, the result is items 10 to 19 of the filtered list, not of the raw
     * rows.
     */
    private List<Document> filterAndPaginate(List<Document> documents) {
        return paginate(filterBySubType(documents));
    }

    private List<Document> paginate(List<Document> documents) {
        // Without a cached count, paging is off and any cached page is ignored.
        Integer count = getCachedAs(Integer.class, "count");

        if (count == null) {
            return documents;
        }

        Integer page = getCachedAs(Integer.class, "page");

        // pages start at 1
        if (page == null) {
            page = 1;
        }

        // Example: count 10 and page 3 give offset 20, and with 25 filtered documents the result
        // is subList(20, 25), five items. A page of 0 or below is clamped to offset 0.
        int offset = count * Math.max(0, page - 1);

        // A page past the end gives an empty list instead of letting subList throw.
        if (offset >= documents.size()) {
            return new ArrayList<>();
        }

        return documents.subList(offset, Math.min(documents.size(), offset + count));
    }

    private List<Document> filterBySubType(List<Document> documents) {
        List<Document> out = new ArrayList<>();

        for (Document each : documents) {
            if (matchesSubType(each)) {
                out.add(each);
            }
        }

        return out;
    }

    private ACClinicalDocumentWrapper wrap(Document document) {
        return new ACClinicalDocumentWrapper(document);
    }

    private List<ACClinicalDocumentWrapper> wrapAll(Document[] document) {
        List<ACClinicalDocumentWrapper> out = new ArrayList<>();

        for (Document each : document) {
            out.add(wrap(each));
        }

        return out;
    }

    // documents without a sub type always pass the filter
    private boolean matchesSubType(Document document) {
        // Sub types are compared with equals through contains.
        return documentSubTypes == null || document.getSubType() == null || documentSubTypes.contains(document.getSubType());
    }

    /**
     * A missing row gives null, which loadById passes on inside a ValueHolder rather than as an
     * error.
     */
    private Document unwrap(ACClinicalDocumentWrapper wrapper) throws ACJsonSerializeException, ACDataValidationException {
        if (wrapper == null) {
            return null;
        }

        return wrapper.toDocument(documentClass);
    }

    @Override
    public ClinicalDocumentQuery<Document> setTags(List<String> tags) {
        // The list is stored by reference, so later changes to it affect following loads. Passing
        // null removes the filter.
        documentSubTypes = tags;
        return this;
    }

    @Override
    public void load(ListCallback<Document> callback) {
        try {
            QueryBuilder<ACClinicalDocumentWrapper, String> queryBuilder = getDao().queryBuilder();
            // Ordering is applied only when both the column and the direction are cached. Either
            // one alone is ignored.
            String order = getCachedAs(String.class, "order");
            Boolean asc = getCachedAs(Boolean.class, "asc");

            if (order != null && asc != null) {
                queryBuilder.orderBy(order, asc);
            }

            Where<ACClinicalDocumentWrapper, String> selection = queryBuilder.where();

            // Both conditions are always added, using whatever setClientId and setSearch last
            // cached.
            selection.eq("account_id", getCachedAs(Integer.class, "account_id"));
            selection.and().eq("type", getCached("type"));

            List<ACClinicalDocumentWrapper> documents = query(queryBuilder);

            callback.onSuccess(new PagedList<>(filterAndPaginate(toDocuments(documents))));
        } catch (SQLException | DbTransactException e) {
            // Only SQLException and DbTransactException are routed here, and onSuccess is not
            // called in that case.
            callback.error(e);
        }
    }

    @Override
    public ClinicalDocumentQuery<Document> setSearch(String search) {
        // load matches the search text exactly against the type column.
        putCache("type", search);
        return this;
    }

    @Override
    public Flow<List<Document>> fetchPage(int page, String tags) {
        return null;
    }

    @Override
    public ClinicalDocumentQuery<Document> setActive(Boolean last_version) {
        putCache("last_version", last_version);
        return this;
    }

    @Override
    public void loadById(String id, ResultCallback<Document> callback) {
        try {
            QueryBuilder<ACClinicalDocumentWrapper, String> queryBuilder = getDao().queryBuilder();

            // Only the id column is used. Account, type, tag and paging settings do not affect
            // this lookup.
            queryBuilder.where().eq("id", id);

            ACClinicalDocumentWrapper wrapper = queryFirst(queryBuilder);

            callback.onResult(new ValueHolder<>(unwrap(wrapper)));
        } catch (SQLException | DbTransactException e) {
            callback.error(e);
        }
    }

    @Override
    public ClinicalDocumentQuery<Document> setClientId(Integer accountId) {
        putCache("account_id", accountId);
        return this;
    }

    /**
     * Wraps and saves one document and returns what save returns. A DbTransactException goes to
     * the caller, not to a callback.
     */
    public ACClinicalDocumentWrapper toWrapper(Document document) throws DbTransactException {
        return save(wrap(document));
    }

    /**
     * Wraps in array order and persists all wrappers with a single saveAll call.
     */
    public List<ACClinicalDocumentWrapper> toWrappers(Document[] document) throws DbTransactException {
        return saveAll(wrapAll(document));
    }

    @Override
    public ClinicalDocumentQuery<Document> setCount(Integer count) {
        putCache("count", count);
        return this;
    }

    @Override
    public ClinicalDocumentQuery<Document> filterBy(String field, boolean ascending) {
        // field is the column name used by orderBy. true sorts ascending.
        putCache("order", field);
        putCache("asc", ascending);
        return this;
    }

    @Override
    public ClinicalDocumentQuery<Document> limit(Integer page) {
        // Stores a 1-based page number, not a row limit. setCount supplies the page size, and
        // without it this value has no effect.
        putCache("page", page);
        return this;
    }
}
