/*
 * Defines a sealed palette type whose one shown variant, Light, holds opaque named colors and maps
 * a subset of them onto a Material Colors set. Callers read materialPallet to theme Material
 * components, while the named colors stay readable for direct use in drawing code.
 */
package com.solvatec.core.design_system.common

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

internal sealed class SolvatecPalette {
    abstract val materialPallet: Colors

    object Light : SolvatecPalette() {
        /**
         * Each literal is read as 0xAARRGGBB, so the leading FF alpha byte makes every color here
         * fully opaque.
         */
        val white = Color(0xffffffff)
        val lightBlue = Color(0xFFF2F4F6)
        val greyBlue = Color(0xFFDDE0E2)
        val grey = Color(0xFFD8DDE1)
        val red = Color(0xFFEA5047)
        val bone = Color(0xFFf1f1f1)
        val reinweiss = Color(0xfffbfbfb)
        val charcoal = Color(0xffaeb8c0)
        val winter = Color(0xffdae0e5)
        val smoke = Color(0xffeaeaeb)
        val green = Color(0xFF4BB600)
        val orange = Color(0xFFEAAF47)
        val black = Color(0xff333333)
        val black2 = Color(0xff3a3a3a)
        val blue1 = Color(0xff105d96)
        val blue2 = Color(0xff33a6f9)
        val blue3 = Color(0xff8ecbf7)
        val blue4 = Color(0xffd4edff)

        /**
         * The getter builds a new Colors object on each read instead of storing one.
         */
        override val materialPallet: Colors
            get() {
                // All twelve color slots are set explicitly, and lightColors marks the set as a
                // light theme.
                return lightColors(
                        primary = red,
                        primaryVariant = red,
                        secondary = lightBlue,
                        secondaryVariant = lightBlue,
                        background = white,
                        surface = white,
                        error = red,
                        onPrimary = white,
                        onSecondary = black,
                        onSurface = black,
                        onBackground = black,
                        onError = white,
                )
            }
    }
}
