package com.solvatec.feature.train_detail.internal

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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.card
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_detail.R

import stg.design.theme.DesignSystemScaffold

// Search detail progress screen: an animated progress bar and a close button.
@Composable
private fun SearchDetailProgress(
    onClose: () -> Unit
) {
    // The transition is remembered, so recomposition does not restart the bar; it runs while this
    // composable stays in composition.
    val transition = rememberInfiniteTransition()
    // Progress depends only on elapsed time, not on any search state: 0 to 1 over 100000 ms (100
    // s), then it jumps back to 0 and repeats. With both control points at y = 0.69, the bar
    // climbs quickly at first, lingers around two-thirds and only reaches full near the end.
    val progressAnimationValue by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 100000,
                easing = CubicBezierEasing(0.1f, 0.69f, 0.9f, 0.69f)
            )
        )
    )

    // Scaffold padding is applied before centering, so the column centers within the padded area.
    DesignSystemScaffold { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null content description marks the image as decorative, so accessibility
                // services skip it.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.find_train_1),
                    contentDescription = null
                )
                Spacer(size = 16.dp)
                Text(
                    text = stringResource(R.string.train_detail_result),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4
                )
                Spacer(size = 32.dp)
                // Clip comes after the size modifiers, so the small shape rounds the 240 x 6 dp
                // bar itself.
                LinearProgressIndicator(
                    progress = progressAnimationValue,
                    modifier = Modifier
                        .height(6.dp)
                        .width(240.dp)
                        .clip(solvatecShapes.small),
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary
                )
                Spacer(size = 32.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.primary,
                            contentColor = SolvatecTheme.colors.accent
                        )
                    ) {
                        // This explicit text color takes precedence over the button's
                        // contentColor, so the label uses the card background color.
                        Text(stringResource(R.string.station_detail_close), color = SolvatecTheme.colors.card.background)
                    }
                }
            }
        }
    }
}
