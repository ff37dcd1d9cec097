/*
 * Contract for the five text colors a color scheme must supply.
 */
package com.solvatec.core.design_system.common

import androidx.compose.ui.graphics.Color

interface TextColors {
    val primary: Color
    val secondary: Color
    val accent: Color
    val button: Color
    val white: Color
}
