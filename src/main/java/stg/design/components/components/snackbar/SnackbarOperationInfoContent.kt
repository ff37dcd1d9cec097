/*
 * Draws one snackbar row that shows an operation message: an optional leading icon, the message
 * text, an optional caller-supplied button and a close icon. All inputs are fixed at construction
 * and read when the instance is invoked as a composable. Tapping the close icon is the only input
 * handled here, and it calls onClose.
 */
package stg.design.components.components.snackbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

internal class SnackbarOperationInfoContent(
    private val iconId: Int?,
    private val information: String,
    private val button: (@Composable () -> Unit)?,
    private val onClose: () -> Unit,
    private val iconType: SolvatecSnackbarLayout.IconType,
) {

    /**
     * The invoke operator lets callers draw the content by calling the instance like a composable
     * function.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When iconId is null, both the icon and its trailing spacer are skipped, so the text
            // starts right at the row's 16dp padding.
            iconId?.let {
                when (iconType) {
                    // SMALL draws a bare 24dp icon followed by an 8dp gap. LARGE draws the icon on
                    // a 40dp dark rounded tile followed by a 16dp gap.
                    SolvatecSnackbarLayout.IconType.SMALL -> {
                        Box(
                            modifier = Modifier.size(24.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                painter = painterResource(iconId),
                                contentDescription = null,
                                tint = DesignSystemTheme.colors.surface.white
                            )
                        }
                        Spacer(8.dp)
                    }
                    SolvatecSnackbarLayout.IconType.LARGE -> {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(
                                    RoundedCornerShape(
                                        DesignSystemTheme.radius.radius8
                                    )
                                )
                                .background(color = DesignSystemTheme.colors.surface.dark),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                painter = painterResource(iconId),
                                contentDescription = null,
                                tint = DesignSystemTheme.colors.surface.white
                            )
                        }
                        Spacer(16.dp)
                    }
                }
            }
            // Weighted children are measured after unweighted ones, so the icon, button and close
            // icon keep their own widths and long text wraps. With fill set to false, fillMaxWidth
            // is what stretches the text to the leftover width, which pushes the trailing items to
            // the end.
            Text(
                text = information,
                modifier = Modifier
                    .weight(1f, false)
                    .fillMaxWidth(),
                color = DesignSystemTheme.colors.text.inverse,
                style = DesignSystemTheme.typography.bodyM
            )
            Spacer(16.dp)
            // The extra 16dp spacer is added only with a button, so without one the close icon
            // sits 16dp after the text.
            button?.let {
                button()
                Spacer(16.dp)
            }
            // The clickable is on the Box, which is at least 24dp square, so the tap area stays at
            // least that size.
            Box(
                modifier = Modifier
                    .sizeIn(minWidth = 24.dp, minHeight = 24.dp)
                    .clickable(
                        onClick = { onClose() }
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.close),
                    contentDescription = null,
                    tint = DesignSystemTheme.colors.surface.extraDark
                )
            }
        }
    }
}
