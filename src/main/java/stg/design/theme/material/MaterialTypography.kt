/*
 * Maps design system text styles onto Material Typography slots, so Material text defaults use
 * them.
 */
package stg.design.theme.material

import androidx.compose.material.Typography
import stg.design.theme.entities.DesignSystemTypography

/**
 * button and body2 both use bodyM, so changing that style changes both.
 */
fun materialTypography(value: DesignSystemTypography) = Typography(
    h1 = value.titleXL,
    h2 = value.titleL,
    h3 = value.titleM,
    h4 = value.titleS,
    h5 = value.titleXS,
    h6 = value.subtitleXL,
    subtitle1 = value.subtitleM,
    subtitle2 = value.subtitleS,
    body1 = value.bodyL,
    body2 = value.bodyM,
    button = value.bodyM,
    caption = value.bodyS,
    overline = value.bodyXS,
)
