/*
 * Defines one composable lambda that draws a loading skeleton: a tall rounded block, then a padded
 * column holding two thin bars and a taller bar, each filled with the theme's light surface color.
 * The shimmer modifier on the outer column applies to everything inside it, so all placeholder
 * shapes animate together. Being a val in an object, the same lambda instance is returned on every
 * access.
 */
package com.solvatec.feature.transfer.search_result.ui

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
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.shimmer
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

internal object ComposableSingletonsSearchResultUiKt {
    // Shimmer skeleton placeholder.
    val lambda1: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .shimmer(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top block is 200dp tall and inset 4dp on start, top and end only; clip precedes
            // background so the fill is cut to the radius16 corners.
            Spacer(
                modifier = Modifier
                    .padding(start = 4.dp, top = 4.dp, end = 4.dp)
                    .height(200.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(DesignSystemTheme.radius.radius16))
                    .background(DesignSystemTheme.colors.surface.light)
            )
            Spacer(20.dp)
            // The 16dp horizontal padding makes the bars below narrower than the top block, which
            // is inset only 4dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(DesignSystemTheme.radius.radius100))
                        .background(DesignSystemTheme.colors.surface.light)
                        .height(12.dp)
                )
                Spacer(12.dp)
                // Fixed 115dp width keeps this bar shorter than the full-width bar above on any
                // screen width.
                Spacer(
                    modifier = Modifier
                        .width(115.dp)
                        .clip(RoundedCornerShape(DesignSystemTheme.radius.radius100))
                        .background(DesignSystemTheme.colors.surface.light)
                        .height(12.dp)
                )
                Spacer(16.dp)
                // Taller 40dp bar uses the smaller radius8 corners instead of the radius100 used
                // by the thin bars.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(DesignSystemTheme.radius.radius8))
                        .background(DesignSystemTheme.colors.surface.light)
                        .height(40.dp)
                )
                Spacer(16.dp)
            }
        }
    }
}
