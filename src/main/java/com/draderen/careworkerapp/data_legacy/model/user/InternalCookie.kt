/*
 * Holds the attributes of a java.net.HttpCookie in a Kotlin data class and turns them back into
 * one. The secondary constructor copies a cookie in, and toHttpCookie builds a new cookie from the
 * stored values.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import java.net.HttpCookie

data class InternalCookie(
        val comment: String?,
        val commentURL: String?,
        val discard: Boolean?,
        val domain: String,
        val maxAge: Long?,
        val name: String,
        val path: String?,
        val portList: String?,
        val secure: Boolean?,
        val value: String,
        val version: Int?,
        var httpOnly: Boolean? = null
) {
    /**
     * Copies each attribute in turn. Domain, name and value go into non-null parameters, so a
     * cookie with a null domain makes this constructor throw.
     */
    constructor(cookie: HttpCookie): this(
            cookie.comment,
            cookie.commentURL,
            cookie.discard,
            cookie.domain,
            cookie.maxAge,
            cookie.name,
            cookie.path,
            cookie.portlist,
            cookie.secure,
            cookie.value,
            cookie.version,
            cookie.isHttpOnly
    )

    fun toHttpCookie(): HttpCookie {
        // Name and value go into the constructor. Every other attribute is set afterwards.
        val httpCookie = HttpCookie(name, value)
        httpCookie.comment = comment
        httpCookie.commentURL = commentURL
        // Null Boolean and number fields become false or 0, so in a round trip an absent value
        // turns into that default.
        httpCookie.discard = discard ?: false
        httpCookie.domain = domain
        httpCookie.maxAge = maxAge ?: 0L
        httpCookie.path = path
        httpCookie.portlist = portList
        httpCookie.secure = secure ?: false
        httpCookie.version = version ?: 0
        httpCookie.isHttpOnly = httpOnly ?: false
        return httpCookie
    }
}
