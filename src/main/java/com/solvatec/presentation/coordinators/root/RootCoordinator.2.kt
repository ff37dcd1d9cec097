package com.solvatec.presentation.coordinators.root

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.in_app_notification.InAppNotificationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.design.sw.theme.SolvatecTheme

@Composable
fun RootUi(
    service: InAppNotificationService,
    content: @Composable () -> Unit
) {
    // Nothing is shown until the flow emits.
    val notifications by service.notificationFlow.collectAsState(initial = null)

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, so the notification overlays the content at the top-start corner.
        content()
        notifications?.let { message ->
            Notification(message)
        }
    }
}

@Composable
private fun Notification(
    notification: InAppNotificationService.Notification
) {
    val coroutineScope = rememberCoroutineScope()
    // Starts false so that the change to true in LaunchedEffect animates the notification in.
    val isNotificationVisible = remember { mutableStateOf(false) }

    // Slides by the full height (-it), so the notification enters from above and leaves upward.
    AnimatedVisibility(
        visible = isNotificationVisible.value,
        enter = slideInVertically { -it },
        exit = slideOutVertically { -it },
    ) {
        SolvatecTheme {
            when (val type = notification.message.notificationType) {
                is SolvatecSnackbarLayout.NotificationType.Approve -> {
                    // A non-null title takes precedence over titleId.
                    SolvatecSnackbarLayout.OperationInfo(
                        modifier = Modifier.padding(16.dp),
                        infoText = notification.message.title ?: stringResource(notification.message.titleId),
                        iconId = type.iconId,
                        iconType = type.iconType,
                        onClick = remember(coroutineScope, notification) { {
                            closeNotification(coroutineScope, isNotificationVisible, notification)
                        } }
                    )
                }
                SolvatecSnackbarLayout.NotificationType.Error -> {
                    SolvatecSnackbarLayout.NotificationInfo(
                        modifier = Modifier.padding(16.dp),
                        infoText = notification.message.title ?: stringResource(notification.message.titleId),
                        onClick = remember(coroutineScope, notification) { {
                            closeNotification(coroutineScope, isNotificationVisible, notification)
                        } }
                    )
                }
            }
        }
    }
    // Keyed on the id, so a new notification restarts the show-and-hide timer. Visibility is set
    // here, after the first frame, so the enter animation plays.
    LaunchedEffect(notification.id) {
        isNotificationVisible.value = true
        delay(notification.duration)
        // Skips the auto-close if a click already hid the notification, so closeNotification runs
        // once per display.
        if (isNotificationVisible.value) {
            closeNotification(coroutineScope, isNotificationVisible, notification)
        }

    }
}

// Hides the notification, then calls onClose after a short delay.
private fun closeNotification(
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    notification: InAppNotificationService.Notification
) {
    state.value = false
    scope.launch {
        // Gives the exit slide time to finish before onClose runs.
        delay(400.milliseconds)
        notification.onClose()
    }
}
