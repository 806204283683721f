/*
 * Serves caseload queries from either the local database or the API, with the source chosen when
 * the repository creates its delegate. Query settings such as filter, active flag, count and sort
 * go to that delegate, while loadCaseloads calls the concrete database or API object directly.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;

import org.jetbrains.annotations.NotNull;

import app.caseload.CaseloadQuery;
import app.employee.api.CaseloadService;
import app.http.RequestContext;

import callback.ListCallback;

import data.source.DataSource;
import data.source.DelegatingRepository;
import data.source.QueryRepository;

public class CaseloadDataAdapter
        extends DelegatingRepository<ACCaseload,CaseloadFilterQuery,Integer>
        implements CaseloadFilterQuery {

    RequestContext client;
    /**
     * Both of these are set in createDelegate and stay null until it has run, so loadCaseloads
     * depends on that call.
     */
    private CaseloadQuery gridAdapter;
    private CaseloadService listAdapter;

    public CaseloadDataAdapter(@NonNull RequestContext c,@NonNull Object placeholderObject){
        super(c,placeholderObject);
        this.client = c;
    }

    @NonNull
    @Override
    public QueryRepository<ACCaseload, Integer> limit(@NonNull Integer limit) {
        return getDelegate().limit(limit);
    }

    @Override
    public CaseloadFilterQuery setActive(Boolean selectActive) {
        getDelegate().setActive(selectActive);
        return this;
    }

    @Override
    public void clearCache() {
        getDelegate().clearCache();
    }

    @Override
    protected CaseloadFilterQuery createDelegate(DataSource dbOrApi){
        // Both sources are built each time, though only one becomes the delegate; loadCaseloads
        // reads the matching field.
        gridAdapter = new CaseloadQuery(getDatabaseHelper());
        listAdapter = new CaseloadService(client, getPayload());
        return (isDatabaseSource() ? gridAdapter : listAdapter);
    }

    public void loadCaseloads(int page, @NonNull ListCallback<ACCaseload> callback){
        if(isApiSource()){
            // API pages hold ten caseloads; the database path ignores page and loads patient
            // caseloads in one call.
            listAdapter.setCount(10);
            listAdapter.requestCaseload(page, callback);
        }
        if(isDatabaseSource()){
            gridAdapter.loadPatientCaseloads(callback);
        }
    }

    @Override
    public void release(){
        getDelegate().clearCache();
    }

    @NonNull
    @Override
    public CaseloadFilterQuery setFilter(@Nullable String query) {
        getDelegate().setFilter(query);
        return this;
    }

    @NonNull
    @Override
    public QueryRepository<ACCaseload, Integer> setCount(@NonNull Integer count) {
        return getDelegate().setCount(count);
    }

    @Override
    public QueryRepository<ACCaseload, Integer> filterBy(@NotNull String field, boolean ascending) {
        return getDelegate().filterBy(field, ascending);
    }
}
