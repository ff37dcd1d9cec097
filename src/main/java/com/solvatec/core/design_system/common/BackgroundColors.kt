/*
 * Background colour roles, implemented anew on each read by Colors.background.
 */
package com.solvatec.core.design_system.common

import androidx.compose.ui.graphics.Color

interface BackgroundColors {
    val accent: Color
    val navigationMenu: Color
    val primary: Color
    val secondary: Color
    val tertiary: Color
}
