/*
 * Shows content for a nullable value with enter and exit transitions, and keeps the last non-null
 * value in a remembered Ref. Visibility follows value != null, while content always draws the
 * stored value, so the exit animation still has something to render.
 */
package stg.design.components.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref

@Composable
public fun <T> AnimatedValueVisibility(
    value: T?,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = shrinkOut() + fadeOut(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.(T) -> Unit
) {
    val localValue = remember { Ref<T>() }
    // A null value leaves the Ref as it was. For example, "A" followed by null keeps drawing "A"
    // while it fades out.
    localValue.value = value ?: localValue.value
    AnimatedVisibility(
        value != null,
        modifier = modifier,
        enter = enter,
        exit = exit,
        label = label
    ) {
        // Content is skipped only if no non-null value has been seen yet.
        localValue.value?.let { content(it) }
    }
}
