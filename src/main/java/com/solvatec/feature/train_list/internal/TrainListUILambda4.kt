/*
 * Supplies a composable that draws the back-navigation vector as an icon tinted with the theme's
 * primary icon color. The vector comes from the presentation module's resources rather than this
 * feature's.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.iconsPrimary
import com.solvatec.core.presentation.R

/**
 * The null content description leaves the icon unannounced by accessibility services, and the tint
 * replaces the vector's own colors.
 */
internal val trainListLambda4: @Composable () -> Unit = { 
    Icon( 
        imageVector = ImageVector.vectorResource(R.drawable.ic_nav_back),
        contentDescription = null,
        tint = SolvatecTheme.colors.iconsPrimary
    )
}
