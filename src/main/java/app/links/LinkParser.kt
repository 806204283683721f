/*
 * Recognises deep links by a path fragment and extracts the id or name that follows it. Each parse
 * method compiles the same pattern as its matching is... check, calls find() and returns the last
 * capture group; the leading (.*) is greedy, so when a fragment occurs twice the last occurrence
 * is used.
 */
package app.links

import java.util.regex.Pattern

class LinkParser {

    @Throws(IndexOutOfBoundsException::class, NumberFormatException::class)
    fun parseOfferId(link: String): Int {
        val matcher = Pattern.compile("(.*)scheduler/offers/(\\d*)").matcher(link)
        matcher.find()
        // For ".../scheduler/offers/42" the last group is "42", giving 42; since \d* may match
        // nothing, ".../scheduler/offers/abc" yields "" and toInt throws NumberFormatException.
        return matcher.group(matcher.groupCount()).toInt()
    }

    @Throws(IndexOutOfBoundsException::class, NumberFormatException::class)
    fun parseVisitId(link: String): Int {
        val matcher = Pattern.compile("(.*)scheduler/visits/(\\d*)").matcher(link)
        matcher.find()
        return matcher.group(matcher.groupCount()).toInt()
    }

    @Throws(IndexOutOfBoundsException::class, NumberFormatException::class)
    fun getCommunicationId(link: String): String {
        val matcher = Pattern.compile("(.*)communications/(.*)").matcher(link)
        matcher.find()
        // The second (.*) runs to the end of the link, so anything after the id, such as further
        // path segments or a query, is returned too.
        return matcher.group(matcher.groupCount())
    }

    @Throws(IndexOutOfBoundsException::class, NumberFormatException::class)
    fun getServerName(link: String): String {
        val matcher = Pattern.compile("(.*)config/server_name/(.*)").matcher(link)
        matcher.find()
        return matcher.group(matcher.groupCount())
    }

    fun isOfferLink(link: String): Boolean {
        return Pattern.compile("(.*)scheduler/offers/(\\d*)").matcher(link).find()
    }

    fun isNotificationDeeplink(link: String): Boolean {
        return Pattern.compile("(.*)notification_setting_deeplink").matcher(link).find()
    }

    fun isVisitLink(link: String): Boolean {
        return Pattern.compile("(.*)scheduler/visits/(\\d*)").matcher(link).find()
    }

    fun isCommunicationLink(link: String): Boolean {
        return Pattern.compile("(.*)communications/(.*)").matcher(link).find()
    }

    fun isServerNameLink(link: String): Boolean
    {
        return Pattern.compile("(.*)config/server_name/(.*)").matcher(link).find()
    }

    companion object
}
