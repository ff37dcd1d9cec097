/*
 * Builds Material Shapes from the design system radius scale.
 */
package stg.design.theme.material

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import stg.design.theme.entities.DesignSystemRadius

/**
 * Each size rounds all four corners with one equal radius.
 */
fun materialShapes(value: DesignSystemRadius) = Shapes(
    small = RoundedCornerShape(value.radius6),
    medium = RoundedCornerShape(value.radius8),
    large = RoundedCornerShape(value.radius18),
)
