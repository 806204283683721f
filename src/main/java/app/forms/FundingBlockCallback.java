/*
 * Fetches funding blocks as a list decoded by FundingBlockDeserializer, and reports an HTTP 404
 * reply as a null result instead of an error.
 */
package app.forms;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock;
import com.draderen.httpclient.exception.HttpRequestException;

import callback.ListCallback;
import app.payload.FundingBlockDeserializer;
import httprequest.ArrayRequest;

public class FundingBlockCallback extends ArrayRequest<ACFundingBlock> {

    public FundingBlockCallback(ListCallback<ACFundingBlock> result) {
        super(ACFundingBlock[].class, result);
        // Assigned after the super constructor, so it takes the place of any deserializer the base
        // constructor set.
        deserializer = new FundingBlockDeserializer();
    }

    @Override
    public void deliverError(HttpRequestException exception) {
        // a missing funding resource is reported as an empty result
        if (exception.getStatusCode() == 404) {
            deliverResult(null);
        } else {
            super.deliverError(exception);
        }
    }
}
