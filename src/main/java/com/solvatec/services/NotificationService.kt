/*
 * Posts general app notifications. Building an instance registers one system channel per Channel
 * entry. notify then builds an auto-cancelling notification on the chosen channel. It posts the
 * notification only while POST_NOTIFICATIONS is granted, and takes a fresh id from a counter so
 * earlier notifications are not replaced.
 */
package com.solvatec.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.solvatec.R
import java.util.concurrent.atomic.AtomicInteger
import android.app.NotificationManager

class NotificationService(private val applicationContext: Context) {
    enum class Channel {
        Solvatec;

        /**
         * The lowercase enum name is the channel id, e.g. Solvatec gives "solvatec". Renaming an
         * entry changes the id and registers a new channel.
         */
        internal fun id(): String {
            return this.name.lowercase()
        }
    }

    /**
     * The counter starts at 0 for each instance. PUBLICATION may create extra AtomicIntegers under
     * a race, but only the first stored one is ever used.
     */
    private val notificationId by lazy(LazyThreadSafetyMode.PUBLICATION) { AtomicInteger(0) }

    init {
        Channel.entries.forEach { channel ->
            registerChannel(channel)
        }
    }

    fun notify(channel: Channel, title: String, body: String?) {
        // Without the permission the call does nothing, and no error is reported.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            val notification = NotificationCompat.Builder(applicationContext, channel.id())
                .setSmallIcon(R.drawable.push_notification)
                .setColor(applicationContext.getColor(R.color.colorCqNotify))
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_EVENT)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .build()

            with(NotificationManagerCompat.from(applicationContext)) {
                // getAndIncrement hands out 0, then 1, 2 and so on, so every post in this instance
                // gets its own id.
                notify(notificationId.getAndIncrement(), notification)
            }
        }
    }

    private fun registerChannel(channel: Channel) {
        // If the cast fails, the manager is null and no channel is registered.
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Notification channels exist only from API 26, and on older versions the builder's
        // channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channel.id(),
                    channel.name,
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            )
        }
    }
}
