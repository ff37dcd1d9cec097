package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ReusableContent
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_detail.R
import com.solvatec.feature.expense_detail.internal.feature.ViewState
import com.solvatec.core.presentation.R as CoreR

/**
 * Reads and writes the state's value directly; assigning it triggers recomposition like any state
 * write.
 */
private var MutableState<Boolean>.headerFlag
    get() = value
    set(value) {
        this.value = value
    }

// Resets both header flags, then runs the given action.
private fun MutableState<Boolean>.clearHeaderFlags(
    action: () -> Unit,
    lastState: MutableState<Boolean>,
) {
    // Both flags are cleared before the action runs, so the action always sees them as false.
    headerFlag = false
    lastState.headerFlag = false
    action()
}

// Tab label with an optional alert icon in front of the text.
private fun tabClosure(text: String, isInvalidIndicator: Boolean) = @Composable {
    // Returned as a composable lambda so a tab can take it as its text slot.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isInvalidIndicator) {
            // Null description marks the icon as decorative for accessibility; the label alone
            // names the tab.
            Icon(
                imageVector = ImageVector.vectorResource(CoreR.drawable.ic_alert),
                contentDescription = null,
                tint = SolvatecTheme.colors.accent
            )
        }
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = SolvatecTheme.typography.body2
        )
    }
}

@Composable
internal fun PrepaymentsContentUi(
    prepayments: List<ViewState.Prepayment>,
    canAddPrepayment: Boolean,
    onPrepaymentClick: (String) -> Unit,
    onAmountChange: (String, String) -> Unit,
    onMethodChange: (String, ExpenseReportPartResponse.Data.Prepayment.Method) -> Unit,
    onAddPrepaymentClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        prepayments.forEachIndexed { index, prepayment ->
            ReusableContent(prepayment.id) {
                // Passed to the element so it can tell the final entry apart; the divider below is
                // still drawn after every entry, the last included.
                val isLast = index == prepayments.lastIndex
                // Each callback captures this entry's id, so the element reports only the new
                // amount or method.
                PrepaymentElementUi(
                    prepayment = prepayment,
                    isLast = isLast,
                    onClick = {
                        onPrepaymentClick(prepayment.id)
                    },
                    onAmountChange = { amount ->
                        onAmountChange(prepayment.id, amount)
                    },
                    onMethodChange = { type ->
                        onMethodChange(prepayment.id, type)
                    }
                )

                Spacer(modifier = Modifier.height(4.dp))
                Divider()
                Spacer(modifier = Modifier.height(4.dp))
            }
        }

        if (canAddPrepayment) {
            // The whole row is clickable, not only the icon.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onAddPrepaymentClick()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 makes the label fill the spare width, pushing the add icon to the end
                // of the row.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 8.dp),
                    text = stringResource(R.string.expense_detail_add_prepayment),
                    style = SolvatecTheme.typography.h5,
                    color = SolvatecTheme.colors.text.primary,
                )
                Icon(
                    imageVector = ImageVector.vectorResource(CoreR.drawable.ic_add),
                    contentDescription = null,
                    tint = SolvatecTheme.colors.accent
                )
            }
        }
    }
}
