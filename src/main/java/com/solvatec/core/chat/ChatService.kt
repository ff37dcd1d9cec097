/*
 * Contract for the support chat that screens and push handling talk to. The companion's invoke
 * lets callers write ChatService(...) and get the Intercom-backed implementation, which also
 * drives Smartchat. Calls that open screens, sign in, count messages or handle pushes initialize
 * the chat themselves, so initialize and ensureInited only need calling to start it early.
 */
package com.solvatec.core.chat

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import com.solvatec.core.chat.impl.IntercomChatService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.workspace.WorkspaceService
import kotlinx.coroutines.flow.Flow

/**
 * The support chat: sign-in of the user, the messenger screens, unread count and chat pushes.
 */
interface ChatService {

    fun initialize()

    /**
     * Initializes the chat if initialize has not run yet.
     */
    fun ensureInited()

    fun login(email: String)

    fun logout()

    /**
     * Opens the messenger home.
     */
    fun present()

    /**
     * Opens a new conversation.
     */
    fun openChat()

    fun observeUnreadConversationCount(): Flow<Int>

    fun setPushToken(token: String)

    /**
     * Returns true when the push belongs to the chat and has been handled by it.
     */
    fun handlePushNotification(remoteMessage: RemoteMessage): Boolean

    companion object {
        /**
         * Every argument is passed through unchanged, so callers depend only on the interface.
         */
        operator fun invoke(
            application: Application,
            featureTogglingService: FeatureTogglingService,
            configuration: IntercomChatService.Configuration,
            workspaceService: WorkspaceService,
        ): ChatService = IntercomChatService(
            application = application,
            featureTogglingService = featureTogglingService,
            configuration = configuration,
            workspaceService = workspaceService,
        )
    }
}
