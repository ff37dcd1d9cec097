package com.solvatec.core.design_system.common

import androidx.compose.material.Colors as MaterialColors
import kotlin.jvm.JvmInline

/**
 * A value class, so the wrapper over MaterialColors usually adds no allocation.
 */
@JvmInline
value class Colors(val material: MaterialColors) {
    // Always reports a light palette.
    val isLight: Boolean
        get() = true
}
