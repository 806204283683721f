/*
 * Draws a user or channel avatar as either a loaded profile image or tinted initials, with a small
 * indicator coloured by online state. The constructor inflates the child views, copies size, text
 * size and indicator flag out of the styled attributes, then sizes the children. The Channel
 * overload picks one User, passes it to the User overload, and then recolours the indicator from
 * the channel's own online flag.
 */
package com.draderen.feature_messaging.ui.common

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.chat2.ChatMain
import sharedresources.ColorIds
import app.resources.LayoutIds
import app.resources.ResourceIdsPrimary
import app.resources.StyleableAttrs
import app.resources.ViewIds
import app.view.extensions.loadImage
import app.view.extensions.hide
import app.view.extensions.setVisibleOrInvisible
import app.view.extensions.show
import app.view.extensions.tint
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.ChannelType
import com.draderen.repositories.messaging.model.User
import de.hdodenhof.circleimageview.CircleImageView
import logging2.LoggerProvider

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var avatarImage: CircleImageView? = null
    private var onlineIndicator: CircleImageView? = null
    private var initialsText: AppCompatTextView? = null

    private var avatarWidth = 0
    private var avatarHeight = 0
    private var initialsTextSize = 0f
    private var showOnlineIndicator = true

    init {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the newly added children.
        val view = LayoutInflater.from(context).inflate(LayoutIds.avatarLayout, this, true)
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.styleableAttrsPrimary,
            0, 0
        ).apply {
            try {
                // A missing width or height attribute gives 0, which ConstraintLayout treats as a
                // match-constraint size.
                avatarWidth = getDimensionPixelSize(StyleableAttrs.primaryIndexOne, 0)
                avatarHeight = getDimensionPixelSize(StyleableAttrs.primaryIndexTwo, 0)
                // The size is read in pixels and falls back to a raw 28px; it is applied later
                // with COMPLEX_UNIT_PX, so no second scaling happens.
                initialsTextSize = getDimension(StyleableAttrs.primaryIndexZero, 28.0f)
                showOnlineIndicator = getBoolean(StyleableAttrs.primaryIndexThree, true)

                onlineIndicator = view.findViewById(ViewIds.onlineIndicator)
                avatarImage = view.findViewById(ViewIds.avatarImage)
                initialsText = view.findViewById(ViewIds.initialsText)

            } finally {
                // Recycling in finally releases the TypedArray even if a read throws, so every
                // value must be copied into fields before this point.
                recycle()
            }

            // This runs after recycle and reads only the copied fields, never the recycled array.
            applyAvatarLayout()
        }
    }


    fun setupAvatarView(channel: Channel) {
        if (channel.getChannelType() == ChannelType.Private) {
            channel.otherMember?.let {
                setupAvatarView(it)
            } ?: run {
                if (ChatMain.isReady()) {
                    // Show the first member that is not the signed-in user
                    channel.members.firstOrNull { item ->
                        item.userId != ChatMain.currentUser?.userId
                    }?.let {
                        setupAvatarView(it)
                    }
                }
            }
        } else {
            channel.client?.let {
                setupAvatarView(it)
            } ?: run {

                // No client: the image view is shown without loading a new image, so it keeps
                // whatever it last held.
                initialsText?.hide()
                avatarImage?.show()

            }
        }

        // This runs after the User overload, so the channel's isOnline overrides the colour set
        // from isUserOnline.
        onlineIndicator?.setColorFilter(channel.isOnline.resolveOnlineColor())
    }

    fun setupAvatarView(user: User) {
        // A null, empty or whitespace-only URL counts as missing, so the initials are shown
        // instead of the image.
        val hasProfileUrl = !user.profileUrl.isNullOrBlank()

        avatarImage?.setVisibleOrInvisible(hasProfileUrl)
        initialsText?.setVisibleOrInvisible(!hasProfileUrl)

        // If building the initials throws, the error is logged and the text keeps its previous
        // value.
        try {
            initialsText?.text = user.getInitialLetters()
        } catch (ex: Exception) {
            LoggerProvider.getLogger().error("SendBirdAvatarView getInitialLetters failed", ex)
        }

        initialsText?.background?.tint(user.getUserColor())

        avatarImage?.loadImage(user.profileUrl)

        onlineIndicator?.setColorFilter(user.isUserOnline().resolveOnlineColor())
    }

    /**
     * true maps to the online colour and false to the neutral colour.
     */
    private fun Boolean.resolveOnlineColor() =
        if (this) {
            ContextCompat.getColor(context, ResourceIdsPrimary.colorOnline)
        } else {
            ContextCompat.getColor(context, ColorIds.colorNeutral)
        }

    private fun applyAvatarLayout() {
        // Image and initials get the same size so they fill the same box.
        avatarImage?.layoutParams = LayoutParams(avatarWidth, avatarHeight)
        initialsText?.layoutParams = LayoutParams(avatarWidth, avatarHeight)
        initialsText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialsTextSize)

        // Indicator visibility is fixed at construction; the setup methods only recolour it.
        onlineIndicator?.setVisibleOrInvisible(showOnlineIndicator)
    }
}
