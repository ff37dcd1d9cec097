/*
 * A process-wide chat client. initialize must run once with the Application before client is read,
 * and loginIdentifiedUser stores the registration that present and generateUrl require. A chat
 * push is recognised by "type" equal to SC_NEWMESSAGE. A RemoteMessage with a title becomes a
 * notification that opens SmartchatRootActivity, while a matching Bundle opens that activity at
 * once. Building the client also registers its own notification channel.
 */
package com.solvatec.smartchat

import android.Manifest
import android.app.ActivityOptions
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger

class Smartchat private constructor(
    private val application: Application
) {
    companion object {
        /**
         * Compared against the "type" entry of a push's data map or bundle.
         */
        private const val PushNotificationType = "SC_NEWMESSAGE"

        /** Public API */
        private var _client: Smartchat? = null
        val client: Smartchat
            get() {
                // Reading client before initialize throws instead of returning null.
                return _client ?: throw IllegalArgumentException("Smartchat has not been initialized. Call SmartchatClient.initialize(Application)")
            }

        /** Public API */
        fun initialize(application: Application) {
            // A second call throws, and the first instance is kept.
            if (_client != null) {
                throw IllegalStateException("Smartchat has been initialized")
            }
            _client = Smartchat(application)
        }

        /**
         * Used both when the channel is registered and when notifications are built, so both must
         * keep the same value.
         */
        private const val NotificationChannelId = "6bc52096"
        private const val NotificationChannelName = "Smartchat"
    }
    /** Public interface */
    data class Registration(
        internal val email: String
    )

    /** Public parameters */
    var accentColor: Int? = null
    /**
     * The platform chat icon is used until a caller assigns its own drawable, which applies to
     * notifications built after that.
     */
    var notificationIcon = android.R.drawable.stat_notify_chat

    /** Public API, identifikace uživatele */
    fun loginIdentifiedUser(registration: Registration) {
        // Replaces any earlier registration without checking the email.
        this.registration = registration
    }

    fun logout() {
        this.registration = null
    }

    /** Public API, present SolvatecChat */
    fun present() {
        // Fails fast when no user is identified, e.g. after logout.
        registration ?: throw IllegalStateException("User has not been identified. Call SmartchatClient.client.loginIdentifiedUser(Registration)")

        application.startActivity(
            Intent(application.applicationContext, SmartchatRootActivity::class.java).apply {
                // Needed because the activity is started from the Application context rather than
                // from an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            },
            ActivityOptions.makeCustomAnimation(
                application.applicationContext,
                R.anim.translate_enter,
                R.anim.translate_place
            ).toBundle()
        )
    }

    /** Push notification handling */
    fun isPushNotification(data: Map<String, String>): Boolean {
        // A missing "type" key gives null, which does not match, so the result is false.
        return data["type"] == PushNotificationType
    }

    fun isPushNotification(bundle: Bundle): Boolean {
        return bundle.getString("type") == PushNotificationType
    }

    /**
     * Posts only when the message has a notification title and its data type matches. For example,
     * a title "Hi" with type SC_NEWMESSAGE posts, while any other type, or no title, does nothing.
     */
    fun handlePushNotification(message: RemoteMessage) {
        if (message.notification?.title?.let { title ->
                if (isPushNotification(message.data)) {
                    notifyPushNotification(title, message.notification?.body)
                    true
                }
                else {
                    false
                }
            } == true
        );
    }

    fun handlePushNotification(bundle: Bundle) {
        // Opens the chat directly, so a matching bundle with no identified user throws from
        // present.
        if (isPushNotification(bundle)) {
            present()
        }
    }

    fun notifyPushNotification(title: String, body: String?) {
        // Without the permission nothing is shown and no error is reported.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(application.applicationContext, SmartchatRootActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val notification = NotificationCompat.Builder(application, NotificationChannelId)
                .setSmallIcon(notificationIcon)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentIntent(PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build()

            with(NotificationManagerCompat.from(application)) {
                // Ids come from this instance's counter, starting at 0.
                notify(notificationId.getAndIncrement(), notification)
            }
        }
    }

    /** Internal implementation */
    private val notificationId by lazy(LazyThreadSafetyMode.PUBLICATION) { AtomicInteger(0) }
    /**
     * Null until loginIdentifiedUser is called, and reset to null by logout.
     */
    private var registration: Registration? = null

    /**
     * Runs once, during initialize, and registers the channel only on API 26 or later.
     */
    init {
        (application.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.let { notificationManager ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        NotificationChannelId,
                        NotificationChannelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }
    }

    /** Internal implementation */
    internal fun generateUrl(): String {
        return "https://wg.helpdesk.example/wg?email=${Uri.encode(registration?.email ?: throw IllegalArgumentException("Smartchat has been initialized"))}"
    }
}
