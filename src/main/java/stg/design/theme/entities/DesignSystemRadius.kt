/*
 * Holds a fixed scale of Compose corner radii in dp, each with a default, for theme code to share.
 */
package stg.design.theme.entities

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.dp

/**
 * As a data class, its copy() can swap single radii while the others keep their defaults.
 */
public data class DesignSystemRadius(
    val radius4: CornerSize = CornerSize(4.dp),
    val radius6: CornerSize = CornerSize(6.dp),
    val radius8: CornerSize = CornerSize(8.dp),
    val radius12: CornerSize = CornerSize(12.dp),
    val radius16: CornerSize = CornerSize(16.dp),
    val radius18: CornerSize = CornerSize(18.dp),
    val radius20: CornerSize = CornerSize(20.dp),
    val radius24: CornerSize = CornerSize(24.dp),
    val radius100: CornerSize = CornerSize(100.dp),
)
