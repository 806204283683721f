/*
 * Serves premium entities through the generic repository interface over HTTP. Loading the whole
 * list issues one authorized array request. Loading a single premium by id is refused, and the
 * refusal arrives through the callback's error path.
 */
package app.accounting;

import com.draderen.careworkerapp.data_legacy.model.accounting.ACPremium;

import io.sentry.android.core.SentryLogcatAdapter;

import data.source.EntityRepository;

import callback.ListCallback;
import callback.ResultCallback;

import app.http.HttpRequestAdapter;
import app.http.RequestContext;

public class PremiumHttpAdapter extends HttpRequestAdapter implements EntityRepository {

    public PremiumHttpAdapter(RequestContext context, Object tag) {
        super(context, tag);
    }

    /**
     * Overrides entity repository method to load an entity by id
     */
    @Override
    public void loadById(Object id, ResultCallback callback) {
        // The id must be an Integer, or the cast throws ClassCastException before any callback is
        // reached.
        getPremiumById((Integer) id, callback);
    }

    public void getPremiumById(Integer premiumId, final ResultCallback<ACPremium> callback)
    {
        String msg = "get: Method not supported : id = 16842960";
        SentryLogcatAdapter.w("ACHttpPremiumAdapter", msg);

        String error = "Method not supported";
        // Fails with a NoSuchMethodError passed to the callback, so no request is sent and no
        // result is ever delivered.
        callback.error(new NoSuchMethodError(error));
    }

    /**
     * Overrides entity repository method to load all entities
     */
    @Override
    public void load(ListCallback callback) {
        String url = "m/api/v1/accounting/premiums";

        // Passes the ACPremium array type so the base adapter can parse the response, with
        // getParams() as the request parameters.
        getAuthorizedArrayRequest(ACPremium[].class, url, getParams(), callback);
    }
}
