/*
 * Button colour roles, which Colors.button fills with light-palette entries.
 */
package com.solvatec.core.design_system.common

import androidx.compose.ui.graphics.Color

interface ButtonColors {
    val icon: Color
    val inactive: Color
    val navigationIcon: Color
    val passenger: Color
    val primary: Color
    val secondary: Color
}
