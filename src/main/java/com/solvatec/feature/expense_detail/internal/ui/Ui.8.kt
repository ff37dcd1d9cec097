package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.expense_detail.internal.feature.ViewState

@Composable
private fun OtherExpenseTabUi(
    services: List<ViewState.Service>,
) {
    Column(
        Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty list draws nothing. Cards stack 8dp apart in list order.
        services.forEach { list ->
            ServiceCardUi(service = list)
        }
    }
}

@Composable
private fun CallToActionUi(
    state: ViewState.CallToActionBlock,
    save: () -> Unit,
    approve: () -> Unit,
    reject: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        when (state) {
            is ViewState.CallToActionBlock.Save -> {
                SolvatecUnelevatedButton(
                    onClick = save,
                    modifier = Modifier
                        .fillMaxWidth(),
                    enabled = state.isEnabled,
                ) {
                    // maxLines = 1 keeps the label on one line, so a long text is cut off instead
                    // of making the button taller.
                    Text(text = state.text, maxLines = 1, style = SolvatecTheme.typography.button1)
                }
            }

            is ViewState.CallToActionBlock.Approval -> {
                // Both buttons take weight 1F, so each gets half of the row width left after the
                // 8dp gap. On a 360dp-wide row that is 176dp each.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Reject and Approve share state.isEnabled, so they are always enabled or
                    // disabled together.
                    SolvatecOutlinedButton(
                        onClick = reject,
                        modifier = Modifier.weight(1F),
                        enabled = state.isEnabled,
                    ) {
                        Text(text = "Reject")
                    }
                    SolvatecUnelevatedButton(
                        onClick = approve,
                        modifier = Modifier.weight(1F),
                        enabled = state.isEnabled,
                    ) {
                        Text(text = "Approve")
                    }
                }
            }
        }
    }
}
