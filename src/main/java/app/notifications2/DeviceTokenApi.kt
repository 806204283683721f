package app.notifications2

import app.callbacks.ResponseCallback
import app.http.HttpRequestAdapter
import app.http.RequestContext
import httprequest.VoidRequest
import callback.CompletionCallback

/**
 * The serializer defaults to a new instance but can be passed in, so the request body can be built
 * without the default serializer.
 */
class DeviceTokenApi(
    params: RequestContext,
    owner: Any?,
    private val serializer: DeviceTokenSerializer = DeviceTokenSerializer()) : HttpRequestAdapter(params, owner), ResponseCallback {

  companion object {}

  /**
   * Register your device token.
   * @param deviceToken  your device token.
   * @Path m/api/v1/notifications/devices/register_token
   */
  override fun deliverSuccess(deviceToken: String, callback: CompletionCallback?) {
    // The body carries only device_token; user_id is omitted because no pushId is passed.
    deleteRequest("m/api/v1/notifications/devices/register_token",
        serializer.buildJson(deviceToken),
        VoidRequest(callback)
    )
  }

  /**
   * Unregister your device token.
   * @param pushId  the id sent as user_id.
   * @param deviceToken your device token.
   * @Path m/api/v1/notifications/devices/unregister_token
   */
  override fun deliverWithCode(deviceToken: String, pushId: Int, callback: CompletionCallback?) {
    // The body carries device_token plus pushId sent as user_id.
    deleteRequest("m/api/v1/notifications/devices/unregister_token",
        serializer.buildJson(deviceToken, pushId),
        VoidRequest(callback)
    )
  }
}
