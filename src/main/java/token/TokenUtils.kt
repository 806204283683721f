package token

import app.json.convert.Bound

object TokenUtils {
    /**
     * The point a change-log request starts from: the stored token (Left) when there is one, else
     * the default timestamp (Right) when it is positive, else null.
     */
    fun nextToken(source: TokenDataSource): Bound<String, Long>? {
        val token = source.token
        if (!token.isNullOrEmpty()) return Bound.Left(token)
        val ts = source.defaultTimestamp ?: return null
        return if (ts > 0L) Bound.Right(ts) else null
    }
}
