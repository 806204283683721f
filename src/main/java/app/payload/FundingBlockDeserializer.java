/*
 * Turns a JSON body whose top-level object holds a master_funding_blocks array into an
 * ACFundingBlock array. A private wrapper class maps that key so the array can be unwrapped.
 */
package app.payload;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock;
import com.draderen.core.data.serializers.ACJsonSerializeException;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.data.validation.ACDataValidationException;
import com.draderen.httpclient.exception.HttpSerializeException;
import com.google.gson.annotations.SerializedName;

import app.net.json.JsonDeserializer2;

import ixrorix.PersistedField;

public class FundingBlockDeserializer
    extends JsonDeserializer2<ACFundingBlock[]> {
    public FundingBlockDeserializer() {
        super(ACFundingBlock[].class);
    }

    private class MasterFundingResponse {
        @SerializedName("master_funding_blocks")
        @PersistedField ACFundingBlock[] masterFundingBlocks;
    }

    @Override
    public ACFundingBlock[] deserialize(String json) throws HttpSerializeException {
        try {
            ACJsonSerializer s = new ACJsonSerializer();
            MasterFundingResponse wrapper =
                s.fromJson(json, MasterFundingResponse.class);
            // If fromJson returns null, the method returns null rather than an empty array.
            return wrapper == null ? null : wrapper.masterFundingBlocks;
        } catch (ACJsonSerializeException | ACDataValidationException exc) {
            throw new HttpSerializeException(exc);
        }
    }
}
