package com.solvatec.feature.train_list.internal

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subtitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.R
import stg.design.theme.DesignSystemScaffold

// Search-in-progress screen: an animated linear progress bar, a caption and a close button.
@Composable
private fun SearchResultProgress(
    onClose: () -> Unit,
) {
    // Remembered so recomposition does not reset the progress animation.
    val transition = rememberInfiniteTransition()
    // Runs 0 to 1 over 100 s and then restarts from 0. Both easing control points sit at y 0.69,
    // so the bar climbs fast and then slows. At 50 s, progress is about 0.64.
    val progressAnimationValue by transition.animateFloat(
        initialValue = 0F,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 100000,
                delayMillis = 0,
                easing = CubicBezierEasing(
                    0.1F,
                    0.69F,
                    0.9F,
                    0.69F,
                ),
            )
        )
    )
    // Scaffold insets are applied to the Box so the centred content stays clear of the scaffold's
    // bars.
    DesignSystemScaffold { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center,
        ) {
            Column (
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Null description marks the illustration as decorative for accessibility
                // services.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.find_train_1),
                    contentDescription = null,
                )
                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.train_list_searching),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4,
                    textAlign = TextAlign.Center,
                )
                Spacer(32.dp)
                // Determinate mode, driven by the animated value rather than real search progress.
                // The clip comes after the size, so the shape's corners round the 240 by 6 dp bar.
                LinearProgressIndicator(
                    progress = progressAnimationValue,
                    modifier = Modifier
                        .height(6.dp)
                        .width(240.dp)
                        .clip(solvatecShapes.small),
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary,
                )
                Spacer(32.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The fixed 150 dp width keeps the button from stretching across the row.
                    TextButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.primary,
                            contentColor = SolvatecTheme.colors.accent,
                        )
                    ) {Text("Просмотр")}
                }
            }
        }
    }
}

/**
 * Preview with a no-op close handler.
 */
@Preview
@Composable
internal fun SearchResultProgressPreview() {
    SearchResultProgress(
        onClose = {},
    )
}

/**
 * Empty-date state. It has no scaffold of its own and fills whatever container hosts it.
 */
@Composable
private fun NoTrainsForDate(
    onChooseDate: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column (
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.find_train_2),
                contentDescription = null,
            )
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_list_no_trains_for_date),
                style = SolvatecTheme.typography.h3,
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Center,
            )
            Spacer(28.dp)
            Text(
                text = stringResource(R.string.train_list_no_trains_for_date_desc),
                style = SolvatecTheme.typography.subtitle1,
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
            )
            Spacer(16.dp)
            // fullWidth is false so the 180 dp width applies.
            SolvatecButton(
                text = stringResource(R.string.train_list_choose_date),
                secondary = true,
                onClick = onChooseDate,
                modifier = Modifier.width(180.dp),
                fullWidth = false,
            )
        }
    }
}

/**
 * Mirrors content vertically when layout is true: rotating 180 degrees flips both axes, and the
 * horizontal scale of -1 undoes the left-right flip. When false, the receiver is returned
 * unchanged.
 */
private fun Modifier.reverted(layout: Boolean) = if (layout) {
    this
        .rotate(180f)
        .scale(-1f, 1f)
} else this
