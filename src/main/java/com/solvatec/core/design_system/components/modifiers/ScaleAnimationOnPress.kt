/*
 * Scales the element to 95% while pressed and back to full size on release, animated, and runs
 * onClick on tap. composed gives each element its own remembered interaction source.
 */
package com.solvatec.core.design_system.components.modifiers

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale

/**
 * Makes the element clickable, shrinking it slightly while it is pressed instead of showing a
 * ripple.
 */
fun Modifier.scaleAnimationOnPress(onClick: () -> Unit): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // The same source is passed to clickable below, which is what feeds it the press events this
    // state reads.
    val isPressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(targetValue = if (isPressed) 0.95f else 1f, label = "scaleAnimationOnPress")
    this
        .scale(scale)
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}
