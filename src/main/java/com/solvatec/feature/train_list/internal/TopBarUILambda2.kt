/*
 * Supplies a composable with no receiver that renders the to-label text in the theme's secondary
 * text color and h4 typography.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_list.R

/**
 * It has no RowScope receiver, so it fits slots typed as plain composable lambdas, unlike the
 * row-scoped button contents.
 */
internal val topBarLambda2: @Composable () -> Unit = { 
    Text( 
        text = stringResource(R.string.train_list_to),
        color = SolvatecTheme.colors.text.secondary,
        style = SolvatecTheme.typography.h4
    )
}
