package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import app.links.LinkParser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType

/**
 * Turns the link of a push notification into the back stack that tapping it opens: the linked
 * screen above the drawer screen it belongs to. An offer needs the offers permission and a
 * conversation the secure messaging permission, as in the drawer. A link the user may not open,
 * or one naming none of these screens, gives null, so the notification opens the app's start.
 * The screens are named by class, as in [NavigationItem].
 */
class DeepLinkResolver(
    private val permissions: ACUserPermissions,
    private val linkParser: LinkParser = LinkParser()
) {

    fun resolve(context: Context, uri: Uri): TaskStackBuilder? {
        val link = uri.toString()
        return when {
            linkParser.isOfferLink(link) -> {
                if (!permissions.getPermission(ACPermissionType.SCHEDULE_OFFER).view()) return null
                // "offers/" without digits has no id to open.
                val offerId = link.parseId(linkParser::parseOfferId) ?: return null
                buildStack(context, NavigationItem.OFFERS, Intent()
                    .setClassName(context, OFFER_DETAIL_ACTIVITY)
                    .putExtra("ACScheduleOfferDetailActivity.ExtraOfferId", offerId))
            }
            linkParser.isVisitLink(link) -> {
                val visitId = link.parseId(linkParser::parseVisitId) ?: return null
                buildStack(context, NavigationItem.SCHEDULE, Intent()
                    .setClassName(context, VISIT_LOADER_ACTIVITY)
                    .putExtra("VisitLoaderActivity.extra_visit_id", visitId))
            }
            linkParser.isCommunicationLink(link) -> {
                if (!permissions.secureMessagingPermission().view()) return null
                // The channel url goes under the conversation screen's argument name.
                val messages = NavigationItem.MESSAGES.toIntent(context)
                    .putExtra("channelUrl", linkParser.getCommunicationId(link))
                TaskStackBuilder.create(context).addNextIntentWithParentStack(messages)
            }
            linkParser.isNotificationDeeplink(link) ->
                buildStack(context, NavigationItem.SETTINGS, Intent()
                    .setClassName(context, PUSH_SETTINGS_ACTIVITY))
            else -> null
        }
    }

    private fun buildStack(context: Context, parent: NavigationItem, intent: Intent): TaskStackBuilder =
        TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(parent.toIntent(context))
            .addNextIntent(intent)

    private fun String.parseId(parse: (String) -> Int): Int? =
        try {
            parse(this)
        } catch (e: NumberFormatException) {
            null
        }

    companion object {
        private const val OFFER_DETAIL_ACTIVITY =
            "com.draderen.careworkerapp.controllers.schedule.offers.ACScheduleOfferDetailActivity"
        private const val VISIT_LOADER_ACTIVITY =
            "com.draderen.careworkerapp.controllers.schedule.visit.VisitLoaderActivity"
        private const val PUSH_SETTINGS_ACTIVITY =
            "com.draderen.careworkerapp.controllers.settings.ACSMPushNotificationsSettingActivity"
    }
}
