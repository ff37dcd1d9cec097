/*
 * Pairs a button's normal and disabled border strokes, each of which may be null.
 */
package stg.design.components.components.buttons

import androidx.compose.foundation.BorderStroke

data class ButtonBorders(
    val stroke: BorderStroke?,
    val disabled: BorderStroke?,
)
