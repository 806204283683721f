/*
 * Turns a JSON page response into a DataPage of ACReferral. It reads the integer fields count,
 * page and total_pages, then builds one ACReferral from each object in the items array. Any
 * exception, such as malformed JSON, a missing key, a non-integer field or a failing ACReferral
 * constructor, is rethrown wrapped in an HttpSerializeException.
 */
package referral;

import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;
import com.draderen.core.data.model.DataPage;
import com.draderen.httpclient.exception.HttpSerializeException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.json.ArrayJsonDeserializer;

public class ReferralPageParser extends ArrayJsonDeserializer<ACReferral> {

    public ReferralPageParser() {
        super(ACReferral[].class);
    }

    @Override
    public DataPage<ACReferral[]> deserialize(String httpResponse) throws HttpSerializeException {
        try {

            JSONObject jsonObject = new JSONObject(httpResponse);

            int count = jsonObject.getInt("count");
            int pageNumber = jsonObject.getInt("page");
            int totalPages = jsonObject.getInt("total_pages");

            JSONArray array = jsonObject.getJSONArray("items");

            // Sized to the JSON array, so items keep their response order and an empty items array
            // yields a zero-length array.
            ACReferral[] items = new ACReferral[array.length()];

            for (int i = 0; i < array.length(); i++) {
                items[i] = new ACReferral(array.getJSONObject(i));
            }


            return new DataPage<>(items, count, pageNumber, totalPages);
        } catch (Exception e) {

            throw new HttpSerializeException(e);
        }
    }
}
