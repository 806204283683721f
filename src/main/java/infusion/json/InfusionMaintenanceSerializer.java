/*
 * Turns an ACInfusionMaintenance into JSON. The object's own toJson output is parsed and its
 * "lumen" entry is replaced by an object with one entry per lumen, each holding six fields copied
 * by lumenToMap. lumen_2 and lumen_3 are always added, as empty arrays when no lumen supplies
 * them.
 */
package infusion.json;

import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenanceLumen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfusionMaintenanceSerializer
{
    private Map<String, Object> lumenToMap(ACInfusionMaintenanceLumen lumen)
    {
        Map<String, Object> result = new LinkedHashMap<>();

        result.put("lumen", lumen.getLumen());
        result.put("reason_flush", lumen.getReasonFlush());
        result.put("flushed_with_saline", lumen.getFlushedWithSaline());
        result.put("flushed_with_hepalean", lumen.getFlushedWithHepalean());
        result.put("saline_amount", lumen.getSalineAmount());
        result.put("hepalean_amount", lumen.getHepaleanAmount());

        return result;
    }

    public JSONObject serializeMaintenance(ACInfusionMaintenance maintenance) throws JSONException
    {
        JSONObject result = new JSONObject(maintenance.toJson());

        // The toJson value under "lumen" is dropped; the rebuilt per-lumen object is put back
        // under the same key at the end.
        result.remove("lumen");

        List<ACInfusionMaintenanceLumen> lumens = maintenance.getLumens();
        JSONObject lumenObjects = new JSONObject();

        // With an empty lumen list the output still holds lumen_2 and lumen_3 as empty arrays. Two
        // lumens with the same name produce the same key, and the later one overwrites the
        // earlier.
        for (ACInfusionMaintenanceLumen lumen : lumens)
        {
            JSONObject lumenObject = new JSONObject(lumenToMap(lumen));

            // The key takes the text after the first "lumen" in the lumen name, so "lumen2" gives
            // "lumen_2". A name with nothing after its first "lumen", or with no "lumen" at all,
            // leaves index 1 out of range and throws.
            String key = "lumen_" + lumen.getLumen().split("lumen")[1];

            lumenObjects.put(key, lumenObject);

        }

        if (!lumenObjects.has("lumen_2"))
        {
            lumenObjects.put("lumen_2", new JSONArray());
        }

        if (!lumenObjects.has("lumen_3"))
        {
            lumenObjects.put("lumen_3", new JSONArray());
        }

        result.put("lumen", lumenObjects);

        return result;

    }
}
