package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.feature.employees.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

@Composable
private fun BottomBar(
    enabled: Boolean,
    loading: Boolean,
    title: String?,
    item: String?,
    onClick: () -> Unit
) {
    // Each child starts from this bare Modifier, so none inherit the Box's width or background.
    val modifier = Modifier
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(color = DesignSystemTheme.colors.surface.white)
        ,
        contentAlignment = Alignment.TopStart,
    ) {
        // The divider is pinned to the top edge as a separator above the bar.
        SolvatecOthers.Divider(
            modifier = modifier.align(Alignment.TopCenter)
        )

        Column(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The warning shows only when both title and item are present; the single item is
            // wrapped in a one-element list, and the button moves up by the spacer below.
            if (title != null && item != null) {
                SolvatecInformers.Attention(
                    text = listOf(item),
                    title = title
                )

                Spacer(16.dp)
            }

            SolvatecButtons.Primary(
                modifier = modifier.fillMaxWidth(),
                sizes = ButtonSizes.Primary.Large,
                enabled = enabled,
                onClick = {
                    // Clicks are ignored while loading
                    if (loading.not()) {
                        onClick()
                    }
                }
            ) {
                // While loading, a white spinner replaces the label, but the button keeps its
                // `enabled` state, so the click guard above is what blocks repeat taps.
                if (loading.not()) {
                    // A non-filling weight lets a long label shrink to fit the button and end in
                    // an ellipsis on one line.
                    Text(
                        modifier = modifier
                            .weight(1f, false)
                        ,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        text = stringResource(id = R.string.sw_employees_complete),
                        style = DesignSystemTheme.typography.paragraphM,
                    )
                } else {
                    SolvatecLoaderes.Circular(
                        color = DesignSystemTheme.colors.surface.white,
                    )
                }
            }
        }
    }
}
