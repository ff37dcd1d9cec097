package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subTitle2
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState
import java.util.Locale

/**
 * Tapping outside the dialog and the close button both call onClose. useTravelAssistant decides
 * whether the buttons offer onTravelAssistant.
 */
@Composable
fun AnnulationFailureDialog(
    viewState: ServiceViewState,
    useTravelAssistant: Boolean,
    onTravelAssistant: () -> Unit,
    onClose: () -> Unit,
) {
    SolvatecTheme {
        // Turning off the platform default width lets fillMaxWidth stretch the dialog across the
        // screen. Without it the platform caps the width.
        AlertDialog(
            onDismissRequest = onClose,
            buttons = { AnnulationFailureDialogButtons(onClose, useTravelAssistant, onTravelAssistant) },
            modifier = Modifier.fillMaxWidth(),
          title = { AnnulationFailureDialogTitle(viewState) },
          text = { AnnulationFailureDialogMessage(viewState) },
          shape = solvatecShapes.medium,
          properties = DialogProperties(usePlatformDefaultWidth = false),
        )
    }
}

@Composable
fun Action(action: ServiceViewState.ActionPanel.Action, onClick: () -> Unit) {
    SolvatecCard(
        onClick = onClick,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // SpaceEvenly around a single child centers the icon horizontally. The title row
                // below uses the same rule so both line up on one axis.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The icon is decorative because the title text beside it carries the meaning,
                    // so it has no content description.
                    Image(
                        modifier = Modifier.size(18.dp),
                        painter = painterResource(id = action.icon),
                        contentDescription = null,
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Locale.ROOT keeps the uppercasing the same on every device locale. Some
                    // locales map letters such as "i" to a different capital.
                    Text(
                        "${action.title}".uppercase(Locale.ROOT),
                        style = SolvatecTheme.typography.subTitle2,
                        color = SolvatecTheme.colors.accent
                    )
                }
            }
        }
    }
}
