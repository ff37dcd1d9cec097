/*
 * Renders a contact-us screen in Compose. Ui wraps Content in a scaffold with a top bar, and it
 * sends each of the five contact actions either to the caller's callback or, when isDemo is set,
 * to a demo bottom sheet. Content lays out two scrolling groups: the direct channels (chat, phone
 * and email rows built by Chat, PhoneCall and EmailSend) and the social rows for Telegram and VK.
 * PhoneCall and EmailSend first invoke their passed callback and then start a platform intent
 * themselves. The call waits on the CALL_PHONE runtime permission, and the email needs an app able
 * to handle it. The only state is a remembered flag that shows the demo dialog.
 */
package com.solvatec.feature.contacts.internal

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.solvatec.feature.contacts.R
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.icon_frame.SolvatecIconFrame
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * The five contact callbacks are intercepted by isDemo. onClose goes to the top bar's click, and
 * onOpened fires from a one-shot effect at the end.
 */
@Composable
public fun Ui(
    isDemo: Boolean,
    onChat: () -> Unit,
    onTelegram: () -> Unit,
    onVkontakte: () -> Unit,
    onClose: () -> Unit,
    onOpened: () -> Unit,
    onMail: () -> Unit,
    onCall: () -> Unit,
) {
    // This uses plain remember, not rememberSaveable, so the flag goes back to false whenever this
    // composition is recreated. The dialog stays composed while the flag is true.
    val isDemoDialogShown = remember { mutableStateOf(false) }
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_contacts_contact_us),
                modifier = Modifier,
                onClick = onClose,
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) {
        // In demo mode every action opens the demo dialog instead
        Content(
            onChat = { if (isDemo) { isDemoDialogShown.value = true } else { onChat() } },
            onTelegram = { if (isDemo) { isDemoDialogShown.value = true } else { onTelegram() } },
            onVkontakte = { if (isDemo) { isDemoDialogShown.value = true } else { onVkontakte() } },
            onMail = { if (isDemo) { isDemoDialogShown.value = true } else { onMail() } },
            onCall = { if (isDemo) { isDemoDialogShown.value = true } else { onCall() } },
        )
    }
    // The dialog is composed after the scaffold, so the sheet draws over the screen. Setting the
    // flag to false removes it from composition.
    if (isDemoDialogShown.value) {
        // The dismiss lambda is remembered once, so the same instance is passed on every
        // recomposition. All it does is clear the flag.
        DemoModalDialog(
            onDismissRequest = remember { { isDemoDialogShown.value = false } },
        )
    }
    // Keyed on Unit, so onOpened runs once when Ui enters composition and not on recompositions.
    // It runs again only if Ui leaves and re-enters composition.
    LaunchedEffect(Unit) {
        onOpened()
    }
}

/**
 * Closing the sheet and tapping the demo informer both go through onDismissRequest, so either path
 * clears the flag held by Ui.
 */
@Composable
private fun DemoModalDialog(
    onDismissRequest: () -> Unit,
) = SolvatecBottomSheetDialogs.Modal(
    onDismissRequest = onDismissRequest,
) {
    SolvatecInformers.Demo(
        onClick = { onDismissRequest() },
    )
}

/**
 * Content holds no state and applies no demo check, so its rows receive the callbacks exactly as
 * passed. The context is read once here and shared with the two rows that start intents.
 */
@Composable
public fun Content(
    onChat: () -> Unit,
    onTelegram: () -> Unit,
    onVkontakte: () -> Unit,
    onMail: () -> Unit,
    onCall: () -> Unit
) {
    val context = LocalContext.current
    // Padding comes before verticalScroll, so the 16 dp inset stays fixed around the viewport
    // while the content inside it scrolls.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                stringResource(R.string.sw_contacts_means_communication),
                style = DesignSystemTheme.typography.titleXS,
                color = DesignSystemTheme.colors.text.highestContrast
            )
            // The extra 8 dp of bottom padding adds to the 16 dp spacedBy gap, which leaves 24 dp
            // between the description and the first row.
            Text(
                stringResource(R.string.sw_contacts_contacts_description),
                modifier = Modifier.padding(bottom = 8.dp),
                color = DesignSystemTheme.colors.text.mediumContrast,
                style = DesignSystemTheme.typography.bodyM
            )
            // The call order here sets the display order: chat, then phone, then email.
            Chat(onChat)
            PhoneCall(onCall, context)
            EmailSend(onMail, context)
        }
        // The 24 dp separates the two groups and matches the gap left under the description.
        Spacer(24.dp)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                stringResource(R.string.sw_contacts_social_media),
                style = DesignSystemTheme.typography.titleXS,
                color = DesignSystemTheme.colors.text.highestContrast
            )
            // The Telegram and VK rows are built inline. Their images have a null content
            // description, so accessibility services read only the two text lines.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onTelegram() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = R.drawable.contacts_telegram), contentDescription = null)
                Spacer(16.dp)
                Column {
                    Text(
                        stringResource(R.string.sw_contacts_tg_name),
                        style = DesignSystemTheme.typography.bodyL,
                        color = DesignSystemTheme.colors.text.highestContrast
                    )
                    Text(
                        stringResource(R.string.sw_contacts_telegram),
                        style = DesignSystemTheme.typography.bodyS,
                        color = DesignSystemTheme.colors.text.lowContrast
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onVkontakte() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = R.drawable.contacts_vk), contentDescription = null)
                Spacer(16.dp)
                Column {
                    Text(
                        stringResource(R.string.sw_contacts_vk_name),
                        style = DesignSystemTheme.typography.bodyL,
                        color = DesignSystemTheme.colors.text.highestContrast
                    )
                    Text(
                        stringResource(R.string.sw_contacts_vkontakte),
                        style = DesignSystemTheme.typography.bodyS,
                        color = DesignSystemTheme.colors.text.lowContrast
                    )
                }
            }
        }
    }
}

@Composable
@OptIn(ExperimentalPermissionsApi::class)
public fun PhoneCall(
    onClickAdditional: () -> Unit,
    context: Context
) {
    // ACTION_CALL needs CALL_PHONE to dial. This state is remembered across recompositions and
    // updates once the user answers the system request.
    val permissionState = rememberPermissionState(permission = Manifest.permission.CALL_PHONE)
    // Each key rebuilds the click lambda when it changes, so the lambda never keeps an old
    // callback, permission state or context.
    val onClick: () -> Unit = remember(onClickAdditional, permissionState, context) {
        {
            // The caller's callback runs first on every tap, before the permission check, whether
            // or not a call then starts.
            onClickAdditional()
            // Without the grant, only the system request is launched and nothing dials after the
            // user accepts. The call starts on a later tap, once the status reports granted.
            if (!permissionState.status.isGranted) {
                permissionState.launchPermissionRequest()
            } else {
                val intent = Intent(Intent.ACTION_CALL)
                // The dialled number is a literal here, separate from the sw_contacts_phone_number
                // resource that the row displays.
                intent.data = Uri.parse("tel:80000000000")
                context.startActivity(intent)
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SolvatecIconFrame.IconFrame(
            icon = painterResource(R.drawable.phone),
            backgroundColor = DesignSystemTheme.colors.surface.white,
            shapeTypes = SolvatecIconFrame.ShapeTypes.CIRCULAR,
            color = DesignSystemTheme.colors.surface.dark
        )
        Spacer(16.dp)
        Column {
            Text(
                stringResource(R.string.sw_contacts_phone_number),
                style = DesignSystemTheme.typography.bodyL,
                color = DesignSystemTheme.colors.text.highestContrast
            )
            Text(
                stringResource(R.string.sw_contacts_phone_call),
                style = DesignSystemTheme.typography.bodyS,
                color = DesignSystemTheme.colors.text.lowContrast
            )
        }
    }
}

@Composable
public fun Chat(onChat: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onChat() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        SolvatecIconFrame.IconFrame(
            icon = painterResource(R.drawable.message),
            backgroundColor = DesignSystemTheme.colors.surface.white,
            shapeTypes = SolvatecIconFrame.ShapeTypes.CIRCULAR,
            color = DesignSystemTheme.colors.surface.dark
        )
        Spacer(16.dp)
        Column {
            Text(
                stringResource(R.string.sw_contacts_chat),
                style = DesignSystemTheme.typography.bodyL,
                color = DesignSystemTheme.colors.text.highestContrast
            )
            Text(
                stringResource(R.string.sw_contacts_help_online),
                style = DesignSystemTheme.typography.bodyS,
                color = DesignSystemTheme.colors.text.lowContrast
            )
        }
    }
}

@Composable
public fun EmailSend(
    onClickAdditional: () -> Unit,
    context: Context
) {
    // Keyed like the phone click lambda but without any permission state, since sending to a
    // mailto URI needs no runtime permission.
    val onClick: () -> Unit = remember(onClickAdditional, context) {
        {
            // The callback runs before the resolve check, so it fires even when no app can take
            // the intent.
            onClickAdditional()
            val dataEmail = "support@company.example"
            val intent = Intent(Intent.ACTION_SENDTO)
            // ACTION_SENDTO with a bare mailto URI matches only email clients. The recipient goes
            // in EXTRA_EMAIL, which takes a String array; here it holds one element.
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(dataEmail))
            // resolveActivity returns null when no activity handles the intent. Skipping
            // startActivity in that case avoids ActivityNotFoundException, and the tap has no
            // visible effect.
            if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent)
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SolvatecIconFrame.IconFrame(
            icon = painterResource(R.drawable.email),
            backgroundColor = DesignSystemTheme.colors.surface.white,
            shapeTypes = SolvatecIconFrame.ShapeTypes.CIRCULAR,
            color = DesignSystemTheme.colors.surface.dark
        )
        Spacer(16.dp)
        Column {
            Text(
                stringResource(R.string.sw_contacts_mail),
                style = DesignSystemTheme.typography.bodyL,
                color = DesignSystemTheme.colors.text.highestContrast
            )
            Text(
                stringResource(R.string.sw_contacts_send_message),
                style = DesignSystemTheme.typography.bodyS,
                color = DesignSystemTheme.colors.text.lowContrast
            )
        }
    }
}

/**
 * The preview renders with isDemo false and no-op callbacks, so the demo sheet never appears and
 * onOpened does nothing.
 */
@Preview
@Composable
private fun UiPreview() {
    SolvatecTheme {
        Ui(
            isDemo = false,
            onChat = {},
            onTelegram = {},
            onVkontakte = {},
            onClose = {},
            onOpened = {},
            onMail = {},
            onCall = {},
        )
    }
}
