/*
 * Lays the loaded state's analytics out top to bottom in a Column with 16dp between them, each as
 * an input with a trailing arrow icon. The input is tap-only: its shown text comes from the
 * analytic's value in state, and a tap goes out through the callback the caller supplies.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState

import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.R as ComponentsR
import stg.design.theme.DesignSystemTheme

/**
 * One display-only input per trip analytic; a tap reports the analytic's id.
 */
@Composable
internal fun AnalyticsList(
    state: ApprovalRecipientViewState.Content.Loaded,
    onAddAnalyticClick: (Long) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        for (analytic in state.analytics) {
            // With isReadOnly set and an empty onValueChange, typing never alters the value, so a
            // new value can only arrive through a new state.
            SolvatecInputs.Input(
                modifier = Modifier
                    .clickable {
                        // Each loop pass binds its own analytic, so every row reports its own id
                        // and not the id of the last row.
                        onAddAnalyticClick(analytic.id)
                    },
                value = analytic.value,
                isReadOnly = true,
                placeholder = stringResource(R.string.sw_booking_select_button_placeholder),
                trailingIcon = painterResource(ComponentsR.drawable.right),
                trailingIconColor = DesignSystemTheme.colors.surface.primary,
                label = analytic.label,
                onValueChange = {},
                isPasswordVisible = true,
            )
        }
    }
}
