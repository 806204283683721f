/*
 * Answers secure messaging access for one user config. View needs the messaging feature key, the
 * MESSAGING flag and the sm/general permission all together, while create, edit, delete and
 * clock-in gating are always false. Assistant chat and starting a new conversation are separate
 * checks outside the IACPermission set.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

class ACSecureMessagingPermission(userConfig: ACUserConfig) : ACUserPermissions(userConfig), IACPermission {
    companion object {
        const val FEATURE = "SecureMessagingFeature"
        const val SM_GENERAL = "sm/general"
        const val ASSISTANT_CHAT = "assistant/chat/general"
        const val INITIATE_NEW_CONVERSATION = "sm/initiate_conversation"
    }

    /**
     * Both flags are lazy, so each is read once per instance on first use, and a flag change after
     * that is not seen by this object.
     */
    private val isMessagingEnabled: Boolean by lazy { isEnabled(FeatureFlag2.MESSAGING) }
    private val isLaylaEnabled: Boolean by lazy { isEnabled(FeatureFlag2.LAYLA_MESSAGING) }

    fun assistantChat(): Boolean {
        return hasPermission(ASSISTANT_CHAT) && isLaylaEnabled
    }

    override fun create(): Boolean {
        return false
    }

    override fun delete(): Boolean {
        return false
    }

    override fun edit(): Boolean {
        return false
    }

    override fun editRequiresClockIn(): Boolean {
        return false
    }

    override fun view(): Boolean {
        return hasFeature(FEATURE) && isMessagingEnabled && hasPermission(SM_GENERAL)
    }

    fun initiateNewConversation(): Boolean = hasPermission(INITIATE_NEW_CONVERSATION)
}
