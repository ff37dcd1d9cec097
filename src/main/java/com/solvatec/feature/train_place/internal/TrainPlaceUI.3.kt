package com.solvatec.feature.train_place.internal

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
import com.solvatec.core.design_system.common.POneBold
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import stg.design.theme.DesignSystemScaffold

// Search progress screen: a looping progress bar, a seat information caption and a close button.
@Composable
private fun SearchPlaceProgress(onClose: () -> Unit) {

    // Remembered so recomposition keeps the running animation instead of restarting it. The
    // animation stops when this screen leaves composition.
    val infiniteTransition = rememberInfiniteTransition()

    // Runs 0 to 1 over 100 seconds and then restarts at 0, because the default repeat mode is
    // restart. It tracks time only, not real search progress. The easing curve rises quickly,
    // flattens around 0.69 through the middle and speeds up again near the end, so the bar moves
    // fast at first and then crawls.
    val progressAnimationValue by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 100000,
                easing = CubicBezierEasing(0.1f, 0.69f, 0.90f, 0.69f),
                delayMillis = 0
            )
        )
    )

    DesignSystemScaffold {
        // Applies the scaffold's content padding so the centered content avoids the scaffold's own
        // bars.
        Box(
            modifier = Modifier.fillMaxSize().padding(it),
            contentAlignment = Alignment.Center
        ) {

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null description marks the image as decorative, so accessibility services skip
                // it.
                Image(imageVector = ImageVector.vectorResource(R.drawable.find_train_1), contentDescription = null)

                Spacer(16.dp)

                Text(
                    text = stringResource(id = R.string.train_place_seat_info),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4
                )

                Spacer(32.dp)

                // Clipping after the size modifiers rounds the corners of the 240 by 6 dp bar,
                // track included.
                LinearProgressIndicator(
                    progress = progressAnimationValue,
                    modifier = Modifier.height(6.dp).width(240.dp)
                        .clip(SolvatecShapes.small),
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary
                )

                Spacer(32.dp)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.primary,
                            contentColor = SolvatecTheme.colors.accent
                        ),
                    ) {
                        // This explicit color overrides the button's accent content color for the
                        // label.
                        Text(
                            text = stringResource(R.string.common_close),
                            color = SolvatecTheme.colors.text.accentReverse,
                            style = SolvatecTheme.typography.POneBold
                        )
                    }
                }
            }
        }
    }
}
