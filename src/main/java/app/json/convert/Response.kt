/*
 * Result of an operation: Success carries a value, and Failure carries a SendbirdException plus
 * whether the fallback API produced it.
 */
package app.json.convert

import com.sendbird.android.exception.SendbirdException

internal sealed class Response<out A> {
    data class Success<A>(val value: A) : Response<A>() {
        override fun toString(): String = "Response.Success(value: $value)"
    }

    /**
     * Because Failure extends Response<Nothing>, one Failure fits a Response of any value type.
     */
    data class Failure(val error: SendbirdException, val fromFallbackApi: Boolean = false) : Response<Nothing>() {
        override fun toString(): String = "Response.Failure(e: $error, fromFallbackApi: $fromFallbackApi)"
    }
}
