/*
 * Draws a placeholder card: a rounded, shimmering column holding a highlighted block of three
 * bars, then three bars separated by dividers. SkeletonCard lays out this structure and SingleLine
 * supplies each grey pill-shaped bar.
 */
package com.solvatec.feature.trips.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.shimmer
import stg.design.components.components.others.SolvatecOthers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
fun SkeletonCard() {
    // Clip comes before background so the fill follows the rounded corners, and shimmer sits on
    // the outer column so a single effect sweeps over every child bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(DesignSystemTheme.radius.radius18))
            .background(DesignSystemTheme.colors.surface.lightest)
            .shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // End padding of 40dp against 16dp at the start keeps the full-width first bar short of
        // the right edge.
        Column(
            modifier = Modifier
                .background(DesignSystemTheme.colors.surface.highLight)
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 40.dp,
                    bottom = 16.dp
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The first bar fills the padded width while the next two use fixed widths, giving
            // ragged, text-like lines.
            SingleLine(modifier = Modifier.fillMaxWidth())
            SingleLine(modifier = Modifier.width(150.dp))
            SingleLine(modifier = Modifier.width(180.dp))
        }
        SolvatecOthers.Divider()
        // Padding precedes width, so the 16dp lies outside the bar and the background covers only
        // the 150 by 12 dp area.
        SingleLine(modifier = Modifier.padding(16.dp).width(150.dp))
        SolvatecOthers.Divider()
        SingleLine(modifier = Modifier.padding(16.dp).width(150.dp))
        SolvatecOthers.Divider()
        SingleLine(modifier = Modifier.padding(16.dp).width(150.dp))
    }
}

@Composable
private fun SingleLine(modifier: Modifier = Modifier) {
    // The 100dp corner radius exceeds half the 12dp height, so each bar is a fully rounded pill.
    // Width comes only from the caller's modifier.
    Spacer(
        modifier = modifier
            .height(12.dp)
            .background(
                color = DesignSystemTheme.colors.surface.light,
                shape = RoundedCornerShape(100.dp)
            )
    )
}

@Preview
@Composable
private fun SkeletonPreview() {
    SolvatecTheme {
        SkeletonCard()
    }
}
