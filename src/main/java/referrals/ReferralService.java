/*
 * Requests intake referrals for a service and hands the parsed ACReferral results to the
 * completion callback. fetchReferrals builds a relative path plus service_id, count and sort
 * parameters, sorting by processed_date in descending order. It then passes a cached array request
 * with a page parser attached to the inherited getRequest.
 */
package referrals;

import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;

import java.util.HashMap;
import java.util.Map;

import callback.ListCallback;

import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import httprequest.CachedArrayRequest;
import referral.ReferralPageParser;

public class ReferralService extends HttpRequestAdapter {
  public ReferralService(RequestContext api, Object tag) {
    super(api, tag);
  }

  public void fetchReferrals(Integer serviceId, Integer referralCount, ListCallback<ACReferral> completion) {
    String url = new StringBuilder().append("m/api/v1/intake/").append("referrals").toString();

    Map<String, Object> parameters = new HashMap<>();
    parameters.put("service_id", serviceId);
    parameters.put("count", referralCount);
    parameters.put("sort_order", "desc");
    parameters.put("sort_by", "processed_date");

    CachedArrayRequest<ACReferral> request = new CachedArrayRequest<>(ACReferral[].class, completion);

    // Set before getRequest so the request carries the parser when it is handed over.
    request.setParser(new ReferralPageParser());

    getRequest(url, parameters, request);
  }
}
