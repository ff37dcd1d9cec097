/*
 * Keeps two composable lambdas as shared values: one draws a swipe-refresh indicator whose trigger
 * distance comes from the given Dp, the other draws a back-arrow icon from a vector resource.
 */
package com.solvatec.feature.expense_approval_list.internal.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.res.vectorResource

import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent

/**
 * As an object, each lambda is created once and the same instance is returned on every access.
 */
internal object ComposableSingletons {
    // Scaled swipe refresh indicator drawn in the theme's accent color
    val lambda1: @Composable (SwipeRefreshState, Dp) -> Unit = { swipeRefreshState: SwipeRefreshState,
      swipeRefreshIndicatorOffset: Dp ->
        SwipeRefreshIndicator(state = swipeRefreshState, refreshTriggerDistance = swipeRefreshIndicatorOffset, scale = true, contentColor = SolvatecTheme.colors.accent)
    }

    // Back navigation icon
    val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(com.solvatec.core.presentation.R.drawable.ic_nav_back),
            contentDescription = null,
        )
    }
}
