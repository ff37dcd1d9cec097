/*
 * Keeps at most one in-app notification in a StateFlow that the UI observes. Each send builds a
 * Notification with a fresh id, a fixed three-second duration and a close callback, replaces the
 * current value, and vibrates according to the message type.
 */
package com.solvatec.core.in_app_notification

import androidx.annotation.StringRes
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.design.components.wrappers.VibrationManager

/**
 * Holds the in-app notification shown on top of the screen (RootUi). A new message replaces the
 * one on screen; the shown one is dropped when it closes.
 */
class InAppNotificationService(
    private val vibrationManager: VibrationManager,
) {
    /**
     * Ids start at 1 and only grow. If message A gets id 1 and B gets id 2 before A closes, A's
     * onClose sees id 2 and leaves B in place.
     */
    private val lastId = AtomicLong(0)
    private val notification = MutableStateFlow<Notification?>(null)

    val notificationFlow: StateFlow<Notification?> = notification.asStateFlow()

    fun send(message: Message) {
        val id = lastId.incrementAndGet()
        notification.value = Notification(
            id = id,
            message = message,
            duration = NOTIFICATION_DURATION,
            // Only clears the notification it belongs to, so a newer one stays on screen.
            onClose = { notification.update { if (it?.id == id) null else it } },
        )
        // Approve vibrates as success and Error as error. The when lists every type, so a new type
        // needs a branch here.
        vibrationManager.vibrate(
            when (message.notificationType) {
                is SolvatecSnackbarLayout.NotificationType.Approve -> VibrationManager.VibrationType.SUCCESS
                SolvatecSnackbarLayout.NotificationType.Error -> VibrationManager.VibrationType.ERROR
            }
        )
    }

    /**
     * A non-null title is shown instead of the titleId string.
     */
    data class Message(
        val title: String? = null,
        @StringRes val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType,
    )

    data class Notification(
        val id: Long,
        val message: Message,
        val duration: Duration,
        val onClose: () -> Unit,
    )

    private companion object {
        val NOTIFICATION_DURATION = 3.seconds
    }
}
