/*
 * Holds three composable label lambdas with a RowScope receiver, each showing one localized train
 * filter string with its case changed; being top-level values, the same lambda instance is reused
 * wherever it is passed.
 */
package com.solvatec.feature.train_filter.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.feature.train_filter.R

/**
 * Cancel label; uppercase() uses invariant-locale rules, not the device locale.
 */
@Suppress("ktlint")
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.train_filter_cancel).uppercase())
}

@Suppress("ktlint")
internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.train_filter_done).uppercase())
}

/**
 * Renders text, not an icon: the clear string, lowercased, in the button2 style.
 */
@Suppress("ktlint")
internal val ClearIcon: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.train_filter_clear).lowercase(),
        style = SolvatecTheme.typography.button2,
    )
}
