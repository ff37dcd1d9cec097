/*
 * Builds service cards for booking details in Compose from caller-supplied slots.
 * ServiceCardUniversal stacks a tinted header around the title slot, then optional content and
 * details sections, each opened by a divider. Top is a header layout that can fill that title
 * slot: an optional rating badge, the title, an optional info icon, and an optional subtitle whose
 * copy icon puts the subtitle on the clipboard and then calls onCopy. Neither function keeps
 * state, so everything is redrawn from the parameters.
 */
package com.solvatec.feature.booking.details.ui.card.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.others.RateMonoSize
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

@Composable
fun ServiceCardUniversal(
    title: @Composable () -> Unit,
    details: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null
) {
    // The card gets zero padding so the header tint reaches the card edges; each section adds its
    // own padding instead.
    SolvatecCards.Primary(
        values = PaddingValues(0.dp),
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column {
            // The tint sits on the outer box and the padding on the inner one, so the tinted area
            // includes the 16dp around the title.
            Box (
                modifier = Modifier.background(DesignSystemTheme.colors.surface.lightest)
            ) {
                Box(
                    modifier = Modifier.padding(16.dp)
                ) {
                    title()
                }
            }

            // Content always renders above details, whatever order the arguments are passed in;
            // with both null the card is only the header, with no divider.
            if (content != null) {
                SolvatecOthers.Divider()

                // There is no top padding, so the content slot starts right under the divider and
                // sets its own top gap.
                Box(
                    modifier = Modifier.padding(
                        bottom = 16.dp,
                        start = 16.dp,
                        end = 16.dp,
                    )
                ) {
                    content()
                }
            }

            if (details != null) {
                SolvatecOthers.Divider()

                Box(
                    modifier = Modifier.padding(16.dp)
                ) {
                    details()
                }
            }
        }
    }
}

@Composable
fun Top(
    title: String,
    modifier: Modifier = Modifier,
    onCopy: () -> Unit = {},
    rate: Int? = null,
    subtitle: String? = null,
    showInfo: Boolean = true,
    showCopy: Boolean = false,
    onInfoClick: () -> Unit = {},
) {
    // The clipboard is read here in composable scope because the click lambda below is not
    // composable and cannot read it.
    val clipboardManager = LocalClipboardManager.current

    Column(
        modifier = modifier
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            if (rate != null) {
                SolvatecOthers.RateMono(
                    size = RateMonoSize.Small,
                    value = rate,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .align(Alignment.CenterVertically)
                )
            }

            // Weight 1 gives the title all width left after the badge and icon, so a long title
            // wraps instead of pushing the info icon off the row.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                text = title,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleM,
            )

            if (showInfo) {
                // Clickable comes before padding, so the tap area includes the 16dp start gap as
                // well as the 24dp icon.
                Icon(
                    painter = painterResource(R.drawable.information),
                    modifier = Modifier
                        .clickable { onInfoClick() }
                        .padding(start = 16.dp)
                        .size(24.dp),
                    contentDescription = null,
                    tint = DesignSystemTheme.colors.surface.dark
                )
            }
        }

        if (subtitle != null) {
            Spacer(4.dp)

            Row {
                Text(
                    modifier = Modifier.weight(1f),
                    text = subtitle,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyS,
                )

                // The copy icon only appears when a subtitle exists, because showCopy is checked
                // inside the subtitle branch.
                if (showCopy) {
                    Icon(
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .clickable {
                                // The text is copied before onCopy runs, so the callback runs with
                                // the subtitle already on the clipboard.
                                clipboardManager.setText(AnnotatedString(subtitle))
                                onCopy()
                            },
                        imageVector = ImageVector.vectorResource(R.drawable.copy),
                        contentDescription = null,
                        tint = DesignSystemTheme.colors.surface.dark
                    )
                }
            }
        }
    }
}
