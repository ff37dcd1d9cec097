/*
 * Shows a themed text button labelled with the expense-filter unchecked action string; each tap
 * calls the caller's callback, and it is meant for an AnimatedVisibility block.
 */
package com.solvatec.feature.expense_filter.internal

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.solvatec.core.design_system.components.SolvatecTextButton
import com.solvatec.feature.expense_filter.R

@Composable
private fun AnimatedVisibilityScope.BlockUiUncheckedButton(
    onUncheckedClick: () -> Unit,
) {
    // The label is read from string resources, so it follows the device locale.
    SolvatecTextButton(
        text = stringResource(R.string.expense_filter_unchecked_action),
        onClick = onUncheckedClick,
    )
}
