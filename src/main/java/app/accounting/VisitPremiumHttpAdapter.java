package app.accounting;

import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Locale;

import data.source.EntityListener;
import data.source.EntityRepository;

import callback.CompletionCallback;
import callback.ListCallback;
import callback.ResultCallback;

import httprequest.VoidRequest;

import app.http.HttpRequestAdapter;
import app.http.RequestContext;

public class VisitPremiumHttpAdapter extends HttpRequestAdapter
                                     implements EntityRepository, EntityListener {
    // Properties
    private Integer visitId;

    // Constructor
    public VisitPremiumHttpAdapter(RequestContext context, Object tag, Integer visitId) {
        super(context, tag);

        // visitId fills the URL path for create and load; a null one is formatted as "null" in the
        // path.
        this.visitId = visitId;
    }

    /**
     * Overrides entity repository method to get visit premium
     */
    @Override
    public void loadById(Object id, ResultCallback callback) {
        // Throws ClassCastException when id is not an Integer.
        getVisitPremiumById((Integer) id, callback);
    }

    /**
     * The parameter shadows the visitId field; neither is read, because the callback always gets
     * NoSuchMethodError.
     */
    public void getVisitPremiumById(Integer visitId, final ResultCallback<ACVisitPremium> callback)
    {
        String msg = "get: Method not supported : id = 16842960";
        SentryLogcatAdapter.w("ACHttpVisitPremiumAdapt", msg);

        String error = "Method not supported";
        callback.error(new NoSuchMethodError(error));
    }

    /***
     * send new visit premium to server
     *
     * @param newPremium visit premium to be created with its id
     * @param callback
     */
    public void createVisitPremium(ACVisitPremium newPremium, CompletionCallback callback) {
        // the url of the visit's premiums
        String url = String.format(Locale.US, "m/api/v1/accounting/visits/%d/premiums",
                visitId);
        // Sends the premium's JSON to the visit's premiums URL; the callback learns completion
        // only through VoidRequest.
        getById(newPremium.getId(), url, newPremium.toJson(), new VoidRequest(callback));
    }

    /**
     * Overrides entity listener method to delegate request that creates visit premium
     */
    @Override
    public void deliverEntity(Object entity, CompletionCallback callback) {
        // Throws ClassCastException when entity is not an ACVisitPremium.
        createVisitPremium((ACVisitPremium) entity, callback);
    }

    /**
     * Overrides entity repository method to get all visit premiums
     * @param callback - ListCallback
     */
    @Override
    public void load(ListCallback callback) {
        // Locale.US keeps the id in ASCII digits whatever the device locale.
        String url = String.format(Locale.US, "m/api/v1/accounting/visits/%d/premiums", visitId);

        getAuthorizedArrayRequest(ACVisitPremium[].class, url, getParams(), callback);
    }
}
