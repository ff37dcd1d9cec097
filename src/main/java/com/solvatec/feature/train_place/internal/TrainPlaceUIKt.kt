/*
 * Renders a fixed refund notice with Compose: a padded box holds one column that stacks a short
 * bar, a heading, a full-width rule and a justified detail text, separated by design-system Spacer
 * calls. It takes no parameters and keeps no state. Its text comes from string resources, and its
 * colours and type styles come from SolvatecTheme.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R

// Refund information block: a boxed column with a short divider, the
// non-refund heading, a rule and the detailed refund note.
@Composable
internal fun RefundInformation() {
    // wrapContentSize sizes the box to its content plus 16dp padding on each side, and TopStart
    // pins the column to the top-left corner when the parent offers more room.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The row fills the width so that Arrangement.Center can place the 30dp divider in the
            // middle; without fillMaxWidth the row would shrink to the divider and the centering
            // would do nothing.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // A width of 30dp and a height of 3dp turn the divider into a short, thick bar.
                Divider(
                    modifier = Modifier
                        .width(30.dp)
                        .height(3.dp),
                    color = SolvatecTheme.colors.stroke
                )
            }
            Spacer(8.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.train_place_non_refund),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h5
                )
            }
            Spacer(16.dp)

            // The full-width 1dp rule sits between two Spacer(16.dp) calls, so the heading and the
            // detail text get equal gaps.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke
            )

            Spacer(16.dp)

            // The text's width is still bounded by the column, so long text wraps onto several
            // lines, and Justify stretches every line except the last to that width.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.train_place_non_refund_info),
                        color = SolvatecTheme.colors.text.primary,
                        textAlign = TextAlign.Justify,
                        style = SolvatecTheme.typography.body2
                    )
                }
            }

            // This trailing Spacer adds to the box's own 16dp bottom padding.
            Spacer(16.dp)
        }
    }
}
