package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import com.solvatec.feature.expense_create.internal.feature.ExpenseTripsAction

@Composable
private fun ExpenseTrips(
    viewState: ExpenseCreateViewState,
    onSelectTrip: (Long) -> Unit,
) {
    Surface(
        modifier = Modifier.padding(horizontal = 8.dp),
        shape = solvatecShapes.medium,
        border = BorderStroke(2.dp, SolvatecTheme.colors.stroke),
    ) {
        // The Box fills the bordered Surface and centres the Column, so the loader, the failure
        // view and the prompt all sit in the middle of the panel.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Top and Start arrange children only inside the Column; the Column's own position
            // comes from the Box.
            Column(
                modifier = Modifier.padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the SUCCESS branch receives onSelectTrip, so a trip can be picked only
                // after the trips have loaded.
                when (viewState.expenseTripsAction) {
                    ExpenseTripsAction.LOADING -> SolvatecProgressIndicator()

                    ExpenseTripsAction.FAILURE -> ExpenseCreateFailure()

                    ExpenseTripsAction.SUCCESS -> ExpenseTripsContent(
                        viewState,
                        onSelectTrip,
                    )

                    // SELECT shows a prompt in place of the trip list.
                    ExpenseTripsAction.SELECT -> {
                        Text(
                            text = stringResource(R.string.expense_create_select_trips),
                            modifier = Modifier.padding(8.dp),
                            textAlign = TextAlign.Center,
                            style = SolvatecTheme.typography.h6,
                        )
                    }
                }
            }
        }
    }
}
