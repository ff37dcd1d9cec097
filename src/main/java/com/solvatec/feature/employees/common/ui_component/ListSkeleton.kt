/*
 * Shows a shimmering placeholder for a list that is still loading, drawn as a padded column of
 * rounded bars in a light surface color. A private helper draws each bar, and a themed preview
 * renders the skeleton in the IDE.
 */
package com.solvatec.feature.employees.common.ui_component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.valentinilk.shimmer.shimmer

import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
fun ListSkeleton() {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .shimmer(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Five groups of four bars give 20 bars, with widths of 280 dp, full width, 180 dp and 280
        // dp in each group, so the lines look like uneven text. The 16 dp spacing also applies
        // between groups.
        repeat(5) {
            SkeletonTextRow(
                modifier = Modifier.width(280.dp),
            )
            SkeletonTextRow()
            SkeletonTextRow(
                modifier = Modifier.width(180.dp),
            )
            SkeletonTextRow(
                modifier = Modifier.width(280.dp),
            )
        }
    }
}

@Composable
private fun SkeletonTextRow(
    modifier: Modifier = Modifier,
) {
    // A width passed in comes before fillMaxWidth, so it caps the bar, for example at 280 dp. Clip
    // and background come after padding and height, so only the 12 dp strip is rounded and
    // colored. Each bar takes 5 + 12 + 13 = 30 dp of height.
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 5.dp, bottom = 13.dp)
            .height(12.dp)
            .clip(CircleShape)
            .background(DesignSystemTheme.colors.surface.light),
    )
}

@Composable
@Preview
private fun ListSkeletonPreview() {
    SolvatecTheme {
        ListSkeleton()
    }
}
