// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk), with only the members
// that com.solvatec.core.chat.impl.IntercomChatService calls. Intercom's messenger lives on
// Intercom's servers, which this build never reaches, so the client keeps the signed-in user and
// an unread count that only a test sets (zero until then), and presenting the messenger shows nothing.
package io.intercom.android.sdk

import android.app.Application
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor(
    val application: Application,
    val apiKey: String,
    val appId: String,
) {
    var registration: Registration? = null
        private set

    private val unreadConversationCountListeners = mutableListOf<UnreadConversationCountListener>()

    /** The conversations with unread replies; setting it tells the listeners, as a new reply would. */
    var unreadConversationCount: Int = 0
        set(value) {
            field = value
            unreadConversationCountListeners.toList().forEach { it.onCountUpdate(value) }
        }

    fun loginIdentifiedUser(registration: Registration) {
        this.registration = registration
    }

    fun logout() {
        registration = null
    }

    fun present() = Unit

    /**
     * Opens nothing; Intercom's SDK opens the message composer here.
     */
    fun displayMessageComposer() = Unit

    fun addUnreadConversationCountListener(listener: UnreadConversationCountListener) {
        unreadConversationCountListeners += listener
        listener.onCountUpdate(unreadConversationCount)
    }

    fun removeUnreadConversationCountListener(listener: UnreadConversationCountListener) {
        unreadConversationCountListeners -= listener
    }

    companion object {
        private var client: Intercom? = null

        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {
            client = Intercom(application, apiKey, appId)
        }

        @JvmStatic
        fun client(): Intercom = client ?: error("Intercom has not been initialized")
    }
}

fun interface UnreadConversationCountListener {
    fun onCountUpdate(unreadCount: Int)
}
