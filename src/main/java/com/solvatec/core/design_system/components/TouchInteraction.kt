/*
 * States a slider reads to react to one touch; Move carries the position, and NoInteraction marks
 * a touch already handled.
 */
package com.solvatec.core.design_system.components

import androidx.compose.ui.geometry.Offset

/**
 * The last touch on the range slider: none (or already handled), a drag to a position, or the
 * finger lifted.
 */
sealed class TouchInteraction {
    data object NoInteraction : TouchInteraction()

    data class Move(val position: Offset) : TouchInteraction()

    data object Up : TouchInteraction()
}
