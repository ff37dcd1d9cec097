/*
 * Renders a debug panel screen that shows push notification status and the Firebase token.
 * PushNotificationUi collects the store's state and passes each current value to the stateless
 * Main. Main lays out a scaffold with a top bar and a lazy column of two cards.
 * PushNotificationCard shows the displayed-notification text. FirebaseCard shows the token and, on
 * tap, copies it to the clipboard with haptic and toast feedback. Previews feed one fixed sample
 * state through the same composables.
 */
package com.solvatec.feature.debug_panel.push.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg
import com.solvatec.feature.debug_panel.push.store.PushNotificationViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Stateful entry point: it owns the subscription to the store, and onCloseClick is forwarded
 * unchanged to the top bar's click handler.
 */
@Composable
fun PushNotificationUi(
    store: Store<PushNotificationViewState, DebugPanelExternalMsg>,
    onCloseClick: () -> Unit,
) {
    // The delegated read takes the latest state value on each recomposition, and any new emission
    // from the store triggers a recomposition, so Main always receives a current snapshot.
    val state by store.state.collectAsState()

    // Keeping the store out of Main lets the previews render the screen from a plain state object,
    // without building a Store.
    Main(
        state = state,
        onCloseClick = onCloseClick,
    )
}

/**
 * Stateless layout: everything it shows comes from state, and its only outgoing event is
 * onCloseClick.
 */
@Composable
internal fun Main(
    state: PushNotificationViewState,
    onCloseClick: () -> Unit,
) {
    // The scaffold's inner paddings are applied to the column so the list starts below the top bar
    // instead of drawing under it.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.debug_panel_main_push_notification),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCloseClick
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.highLight,
    ) { innerPaddings ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Items appear in declaration order, notification status first and Firebase second,
            // with 16dp between them from spacedBy.
            item {
                PushNotificationCard(state)
            }
            item {
                FirebaseCard(state.firebase)
            }
        }
    }
}

@Preview
@Composable
private fun MainPreview(): Unit = SolvatecTheme { mainPreviewContent() }

@Composable
internal fun PushNotificationCard(
    state: PushNotificationViewState,
    modifier: Modifier = Modifier,
) {
    // With title set to null this block has no title. The displayed value is the row's title, and
    // the fixed label sits under it as the description.
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = null,
        list = listOf(
            InformationBlock.InfoBlockContent(
                listOf(
                    InformationBlock.InfoBlockContent.Item(
                        text = state.pushNotificationDisplayed,
                        description = stringResource(R.string.debug_panel_push_notification_enabled_label),
                    )
                )
            )
        ),
        buttons = null,
        modifier = modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
private fun PushNotificationCardPreview(): Unit = SolvatecTheme { pushNotificationCardPreviewContent() }

/**
 * Shows the token, from firebase.token, as the block's only row under a Firebase title.
 */
@Composable
internal fun FirebaseCard(
    firebase: PushNotificationViewState.Firebase,
    modifier: Modifier = Modifier,
) {
    // These composition locals are read here, in composable scope, because onClick is a plain
    // lambda and cannot read them itself. The lambda captures the values read during composition.
    val clipboardManager = LocalClipboardManager.current
    val haptic = LocalHapticFeedback.current
    val context = LocalContext.current

    // A tap runs three steps in order: it copies the full token text to the clipboard, plays a
    // long-press haptic, and shows a short toast from a string resource.
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(R.string.debug_panel_push_notification_firebase_title),
        ),
        list = listOf(
            InformationBlock.InfoBlockContent(
                listOf(
                    InformationBlock.InfoBlockContent.Item(
                        text = firebase.token,
                        description = stringResource(R.string.debug_panel_push_notification_firebase_token_label),
                        onClick = {
                            clipboardManager.setText(AnnotatedString(firebase.token))
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            Toast.makeText(
                                context,
                                R.string.debug_panel_copied_to_clipboard,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    )
                )
            )
        ),
        buttons = null,
        modifier = modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
private fun FirebaseCardPreview(): Unit = SolvatecTheme { firebaseCardPreviewContent() }

/**
 * Sample state for the previews: notifications on and a short sample token.
 */
private val previewState = PushNotificationViewState(
    pushNotificationDisplayed = "On",
    firebase = PushNotificationViewState.Firebase(token = "token"),
)

/**
 * Each preview wrapper renders its composable with the shared previewState, so all three previews
 * show the same sample values.
 */
@Composable
private fun mainPreviewContent() = Main(state = previewState, onCloseClick = {})

@Composable
private fun pushNotificationCardPreviewContent() = PushNotificationCard(state = previewState)

@Composable
private fun firebaseCardPreviewContent() = FirebaseCard(firebase = previewState.firebase)
