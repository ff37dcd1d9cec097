/*
 * Draws a drawable resource as a Material icon, tinted with the current content colour, and passes
 * the caller's modifier straight through.
 */
package com.solvatec.feature.air_search.ui

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/**
 * A drawable shown as an icon in the current content colour, such as the minus and plus marks of
 * the passenger stepper.
 */
@Composable
fun AppIcon(
    @DrawableRes bitmapImage: Int,
    modifier: Modifier = Modifier,
) {
    // With a null content description the icon is treated as decorative and is not announced.
    Icon(
        painter = painterResource(bitmapImage),
        contentDescription = null,
        modifier = modifier,
    )
}
