/*
 * Loads the list of ACFeature records from one endpoint as an EntityRepository, while lookup of a
 * single feature by id is refused.
 */
package app.employee.api;

import com.draderen.careworkerapp.data_legacy.model.user.ACFeature;

import callback.ListCallback;
import callback.ResultCallback;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import data.source.EntityRepository;

public class FeatureService extends HttpRequestAdapter implements EntityRepository<ACFeature, Integer> {

    public FeatureService(RequestContext context, Object tag) {
        super(context, tag);
        // setKeys is called once in the constructor, before any request made through this
        // instance.
        setKeys("", "");
    }


    @Override
    public void loadById(Integer id, ResultCallback<ACFeature> callback) {
        // The refusal is delivered as an error through the callback rather than thrown to the
        // caller.
        callback.error(new NoSuchMethodError("Method not supported"));
    }

    @Override
    public void load(ListCallback<ACFeature> callback) {
        getArrayRequest(ACFeature[].class, "api/publicfeatures/list", null, callback);
    }
}
