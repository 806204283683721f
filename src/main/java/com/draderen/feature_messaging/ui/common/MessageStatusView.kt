/*
 * Shows a message's delivery state as either a progress spinner or a tinted status icon.
 * updateStatus maps the message's sendingStatus and counters to one of the private show methods.
 * Each of these toggles spinner versus icon through setProgress, then sets the drawable and tint.
 * Every constructor inflates the layout, so the children exist however the view is created.
 */
package com.draderen.feature_messaging.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import sharedresources.ColorIds
import messagingresources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds
import app.view.extensions.hide
import app.view.extensions.show
import com.draderen.feature_messaging.data.constants.DeliveryStatus
import com.draderen.feature_messaging.data.model.Message

class MessageStatusView : FrameLayout {

    private var statusIcon: ImageView? = null
    private var progressBar: ProgressBar? = null

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateView(context)
    }

    private fun showSentStatus() {
        setProgress(false)

        statusIcon?.setImageResource(DrawableIds.iconCheck)
        statusIcon?.setColorFilter(ContextCompat.getColor(context, ColorIds.colorNeutral))
    }

    private fun showFailedStatus() {
        setProgress(false)

        statusIcon?.setImageResource(DrawableIds.iconFailed)
        statusIcon?.setColorFilter(ContextCompat.getColor(context, ColorIds.colorFailed))
    }

    /**
     * Pending only swaps in the spinner; the hidden icon keeps its last drawable and tint.
     */
    private fun showPendingStatus() {
        setProgress(true)
    }

    private fun showReadStatus() {
        setProgress(false)

        statusIcon?.setImageResource(DrawableIds.iconCheck)
        statusIcon?.setColorFilter(ContextCompat.getColor(context, ColorIds.colorRead))
    }

    private fun showUndeliveredStatus() {
        setProgress(false)

        statusIcon?.setImageResource(DrawableIds.iconWarning)
        statusIcon?.setColorFilter(ContextCompat.getColor(context, ColorIds.colorNeutral))
    }

    private fun inflateView(context: Context) {
        // The layout is attached to this frame, and the returned root is used for the lookups.
        val view = LayoutInflater.from(context).inflate(LayoutIds.messageStatusLayout, this, true)

        statusIcon = view.findViewById(ViewIds.statusIcon)
        progressBar = view.findViewById(ViewIds.statusProgress)
    }

    /**
     * Exactly one of the icon and spinner is visible after each call.
     */
    private fun setProgress(inProgress: Boolean) {
        if (inProgress) {
            statusIcon?.hide()
            progressBar?.show()
        } else {
            progressBar?.hide()
            statusIcon?.show()
        }
    }

    fun updateStatus(message: Message) {

        // PENDING and NONE both show progress; CANCELED, FAILED and any unlisted value show the
        // failed icon.
        when (message.sendingStatus) {
            DeliveryStatus.PENDING,
            DeliveryStatus.NONE -> showPendingStatus()
            DeliveryStatus.CANCELED,
            DeliveryStatus.FAILED -> showFailedStatus()
            DeliveryStatus.SUCCEEDED -> {
                // Read is checked first. Unread 0 with undelivered 2 shows read; unread 1 with
                // undelivered 0 shows sent; unread 1 with undelivered 1 shows the warning.
                if (message.unReadMemberCount == 0) {
                    showReadStatus()
                } else if (message.undeliveredMessageCount == 0) {
                    showSentStatus()
                } else {
                    showUndeliveredStatus()
                }
            }
            else -> showFailedStatus()
        }

    }
}
