package com.solvatec.feature.booking.orderstatuses.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.solvatec.feature.booking.R

import stg.design.theme.DesignSystemTheme

/**
 * A null contentDescription makes screen readers skip this icon.
 */
private val DateDeleteButton: @Composable () -> Unit = {
    Icon(
        ImageVector.vectorResource(R.drawable.delete),
        contentDescription = null,
        tint = DesignSystemTheme.colors.surface.primary,
    )
}
