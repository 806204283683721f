/*
 * Turns a device token, and optionally a push id, into a JSON request body string, wrapping any
 * JSONException in HttpSerializeException.
 */
package app.notifications2

import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.httpclient.exception.HttpSerializeException
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class DeviceTokenSerializer {

  private var jsonSerializer = ACJsonSerializer()

  companion object {}

  /**
   * Serialize the device token.
   * @param pushId if not null, adds it as user_id
   */
  @Throws(HttpSerializeException::class)
  fun buildJson(deviceToken: String, pushId: Int? = null): String {
    try {
      val json = JSONObject().apply {
        put("device_token", deviceToken)
        // A null pushId leaves out user_id, so buildJson("abc") gives {"device_token":"abc"},
        // while buildJson("abc", 7) also adds "user_id":7.
        if (pushId != null) {
          put("user_id", pushId)
        }
      }
      return json.toString()
    } catch (e: JSONException) {
      throw HttpSerializeException(e)
    }
  }
}
