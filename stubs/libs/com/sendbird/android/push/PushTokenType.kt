/*
 * Stand-in for the chat SDK's public API (the SDK is not served by the registry): the kinds of
 * push token a device can register.
 */
package com.sendbird.android.push

enum class PushTokenType(val value: String) {
    GCM("gcm"), APNS("apns"), APNS_VOIP("apns_voip"), HMS("huawei");

    companion object {
        @JvmStatic
        fun from(value: String?): PushTokenType? = values().firstOrNull { it.value == value }
    }
}
