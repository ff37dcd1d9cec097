/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new token goes to the chat service at
 * once, and it is bound on the backend through the push network only if a user is logged in at
 * that moment. Each incoming message is offered to the chat service first, and falls back to a
 * general notification. Dependencies come lazily from the application's component, and network
 * work runs in this service's IO coroutine scope.
 */
package com.solvatec.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solvatec.core.network.specs.push.requests.PushBindRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class FirebaseService : FirebaseMessagingService(), CoroutineScope {
    /**
     * Backs this class's CoroutineScope, so each launch here runs on Dispatchers.IO.
     */
    private val delegate = CoroutineScope(Dispatchers.IO)
    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext

    private val chatService by lazyDependencyInjection { it.chatService() }
    private val authService by lazyDependencyInjection { it.authService() }
    private val notificationService by lazyDependencyInjection { it.notificationService() }
    private val pushNetwork by lazyDependencyInjection { it.networkService().push }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        chatService.setPushToken(token)

        launch {
            // first() reads the current login state once, so a token that arrives while logged out
            // is not bound here.
            if (authService.observeIsUserLogin().first()) {
                pushNetwork.bind(PushBindRequest(token))
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val title = remoteMessage.notification?.title
        // The chat handles its own pushes; everything else with a title becomes a general notification
        if (!chatService.handlePushNotification(remoteMessage) && title != null) {
            // The body may be null, in which case the notification shows only the title.
            notificationService.notify(NotificationService.Channel.Solvatec, title, remoteMessage.notification?.body)
        }
    }
}
