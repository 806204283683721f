/*
 * Reads the "updated" object of a received DLVR payload as a map from string keys to long values.
 */
package app.command

import app.json.convert.getJsonObjectOrDefault
import app.json.convert.getLongMap
import com.google.gson.JsonObject
import messaging.protocol.CommandType

class DeliveryReceiptCommand(payload: String) :
    ReceiveSBCommand(CommandType.DLVR, payload) {

    /**
     * This is a getter, so the map is rebuilt on every read. A missing "updated" key gives an
     * empty map.
     */
    val updated: Map<String, Long>
        get() = json
            .getJsonObjectOrDefault("updated", JsonObject())
            .getLongMap()
}
