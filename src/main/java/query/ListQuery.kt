/*
 * Pages through application users. token and hasNext carry the paging position between calls, and
 * isLoading blocks overlapping next() calls with error 800170. readPage() parses each successful
 * response: it advances the token and turns the users array into User objects before the handler
 * is called.
 */
package query

import app.chat.main.ApiClient
import app.connection.ResultCallback
import app.json.convert.CallbackDispatcher
import app.json.convert.Response
import app.messagequery.ApplicationUserListQueryParams
import chat.query.UserListQuery
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User

/**
 * Pages through the application's users that match the params' filters; each [next] call
 * loads the following page until the service reports no more.
 */
class ListQuery internal constructor(
    private val context: ApiClient,
    private val params: ApplicationUserListQueryParams,
) {
    /**
     * Empty for the first page; after that, it holds the next token of the last successful
     * response.
     */
    private var token = ""
    @Volatile
    var hasNext = true
        private set
    @Volatile
    var isLoading = false
        private set

    @Synchronized
    fun next(handler: (List<User>?, SendbirdException?) -> Unit) {
        if (isLoading) {
            CallbackDispatcher.dispatch(handler) { it(null, SendbirdException("Query in progress.", 800170)) }
            return
        }
        if (!hasNext) {
            CallbackDispatcher.dispatch(handler) { it(emptyList(), null) }
            return
        }
        isLoading = true
        val request = UserListQuery(token, params.limit, params.userIdsFilter, params.metaDataFilter, params.nicknameStartsWithFilter)
        context.requestQueue.requestApi(request, null, ResultCallback { response ->
            when (response) {
                is Response.Success -> {
                    val users = readPage(response.value)
                    isLoading = false
                    CallbackDispatcher.dispatch(handler) { it(users, null) }
                }
                is Response.Failure -> {
                    // A failure leaves token and hasNext unchanged, so another next() call retries
                    // the same page.
                    isLoading = false
                    CallbackDispatcher.dispatch(handler) { it(null, response.error) }
                }
            }
        })
    }

    private fun readPage(json: JsonObject): List<User> {
        // A next value that is missing, JSON null or not a primitive reads as "", which ends
        // paging. For example, next "xyz" makes the following request start from "xyz".
        token = json.get("next")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        hasNext = token.isNotEmpty()
        // A missing users array gives an empty list, and entries that are not JSON objects are
        // skipped.
        return json.getAsJsonArray("users")
            ?.filter { it.isJsonObject }
            ?.map { User(context, it.asJsonObject) }
            .orEmpty()
    }
}
