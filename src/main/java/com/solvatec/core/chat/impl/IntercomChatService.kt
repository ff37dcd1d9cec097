/*
 * Routes the chat interface to two SDKs at once. Intercom and Smartchat are initialized and signed
 * in together, while each call that shows a screen asks isSmartchatEnabled which one to open. The
 * choice is made per call from the current workspace and toggle values, so a toggle change takes
 * effect on the next present or openChat. Unread counts and push tokens go only through Intercom,
 * and pushes are offered to Intercom first, then to Smartchat.
 */
package com.solvatec.core.chat.impl

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import com.solvatec.core.chat.ChatService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.smartchat.Smartchat
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UnreadConversationCountListener
import io.intercom.android.sdk.identity.Registration
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import today.vacation.core.feature_toggling.VacationServerFeatureToggles

/**
 * Chat through Intercom's messenger, or through the Smartchat web widget while the workspace's
 * smarchat toggle is on. Both are signed in, so a toggle change needs no new login.
 */
class IntercomChatService(
    private val application: Application,
    private val featureTogglingService: FeatureTogglingService,
    private val configuration: Configuration,
    private val workspaceService: WorkspaceService,
) : ChatService {

    private val pushClient = IntercomPushClient()
    /**
     * Guards initialize so both SDKs are initialized once per instance; logout also checks it to
     * skip SDK calls before initialization.
     */
    private var isInitialized = false

    override fun initialize() {
        if (isInitialized) return
        Intercom.initialize(application, configuration.apiKey, configuration.appId)
        Smartchat.initialize(application)
        isInitialized = true
    }

    override fun ensureInited() {
        initialize()
    }

    override fun login(email: String) {
        ensureInited()
        Intercom.client().loginIdentifiedUser(Registration.create().withEmail(email))
        Smartchat.client.loginIdentifiedUser(Smartchat.Registration(email = email))
    }

    override fun logout() {
        if (!isInitialized) return
        Intercom.client().logout()
        Smartchat.client.logout()
    }

    override fun present() {
        ensureInited()
        if (isSmartchatEnabled()) Smartchat.client.present() else Intercom.client().present()
    }

    override fun openChat() {
        ensureInited()
        if (isSmartchatEnabled()) Smartchat.client.present() else Intercom.client().displayMessageComposer()
    }

    /**
     * The Smartchat widget keeps no unread count, so only Intercom's is reported.
     */
    override fun observeUnreadConversationCount(): Flow<Int> = callbackFlow {
        ensureInited()
        // trySend does not suspend, so the SDK callback can push into the flow directly.
        val listener = UnreadConversationCountListener { trySend(it) }
        Intercom.client().addUnreadConversationCountListener(listener)
        // Keeps the flow open until the collector cancels, then removes this collection's own
        // listener; each collector registers a separate one.
        awaitClose { Intercom.client().removeUnreadConversationCountListener(listener) }
    }

    override fun setPushToken(token: String) {
        pushClient.sendTokenToIntercom(application, token)
    }

    override fun handlePushNotification(remoteMessage: RemoteMessage): Boolean {
        ensureInited()
        return when {
            // Intercom is asked first, so a payload that both SDKs would claim goes to Intercom
            // only.
            pushClient.isIntercomPush(remoteMessage.data) -> {
                pushClient.handlePush(application, remoteMessage.data)
                true
            }

            Smartchat.client.isPushNotification(remoteMessage.data) -> {
                Smartchat.client.handlePushNotification(remoteMessage)
                true
            }

            else -> false
        }
    }

    /**
     * Reads the StateFlows' current values instead of collecting them, so the answer is a snapshot
     * at call time. The when covers both workspaces, each with its own smarchat toggle.
     */
    private fun isSmartchatEnabled(): Boolean = featureTogglingService.observeEnabled(
        when (workspaceService.observeWorkspace().value) {
            WorkspaceService.Workspace.Solvatec -> ServerFeatureToggles.smarchat
            WorkspaceService.Workspace.Vacation -> VacationServerFeatureToggles.smarchat
        }
    ).value

    data class Configuration(
        val apiKey: String,
        val appId: String,
    )
}
