package com.solvatec.core.design_system.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val SolvatecShapes = androidx.compose.material.Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(8.dp),
        large = RoundedCornerShape(16.dp))

// The same shapes under the name most screens read them by; its getter needs its own JVM name.
@get:JvmName("getSolvatecShapesByScreenName")
val solvatecShapes = SolvatecShapes


/**
 * Inline wrapper over Material shapes, whose own Shapes must be fully qualified.
 */
@JvmInline
value class Shapes(val material: androidx.compose.material.Shapes)
