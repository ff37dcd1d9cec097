/*
 * Full-screen states that a screen shows in place of, or on top of, its content: an error with
 * retry, a spinner, an empty result, and a fading loading veil. Each one applies the caller's
 * modifier first, then fillMaxSize, and centres its single child. ErrorViewState, PreparingState
 * and EmptyState replace the content, while Loading is drawn over content that stays in place
 * beneath it.
 */
package today.solvatec.air_search.common.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.solvatec.core.presentation.ErrorState
import com.solvatec.core.presentation.NetworkFailure
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

/**
 * The failure's own message and retry button, centred in the whole screen.
 */
@Composable
internal fun ErrorViewState(error: NetworkFailure, onReload: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The retry callback reaches ErrorState unchanged as onUpdateState, so the error view
        // itself never reloads anything.
        ErrorState(error = error, onUpdateState = onReload)
    }
}

/**
 * A centred spinner and nothing else. Unlike Loading, it has no veil and no animation, and it does
 * not keep the content beneath usable or visible.
 */
@Composable
internal fun PreparingState(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * The nothing-found picture with a title and a hint under it.
 */
@Composable
internal fun EmptyState(title: String, actionText: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecInformers.EmptyMessage(icon = InformationIcon.EmptyMessage.NO_FIND, title = title, text = actionText)
    }
}

/**
 * A veil over the screen with a loader while visible; it takes the touches, so the content under
 * it can't be used until it fades out.
 */
@Composable
internal fun Loading(visible: Boolean, modifier: Modifier = Modifier) {
    // When visible is false the Box leaves composition after its fade-out. From then on nothing
    // covers the screen and touches reach the content again.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
        label = "loading",
    ) {
        // The white surface at 0.7 alpha dims the content without hiding it. The empty
        // pointerInput handler is what makes the veil a hit target over the siblings drawn beneath
        // it.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f))
                .pointerInput(Unit) {},
            contentAlignment = Alignment.Center
        ) {
            SolvatecLoaderes.Circular()
        }
    }
}
