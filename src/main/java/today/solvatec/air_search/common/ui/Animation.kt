/*
 * Wraps Compose's AnimatedVisibility so callers get a 200 ms fade in and out by default, yet can
 * supply their own transitions.
 */
package today.solvatec.air_search.common.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Passing EnterTransition.None or ExitTransition.None makes showing or hiding instant instead.
 */
@Composable
fun AnimatedContentVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn(
        animationSpec = tween(200)
    ),
    exit: ExitTransition = fadeOut(
        animationSpec = tween(200)
    ),
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Arguments pass through unchanged, so content runs in the AnimatedVisibilityScope supplied by
    // AnimatedVisibility.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = enter,
        exit = exit,
        content = content
    )
}
