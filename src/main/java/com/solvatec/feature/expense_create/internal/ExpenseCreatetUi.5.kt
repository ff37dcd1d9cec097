package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import com.solvatec.feature.expense_create.internal.feature.ExpenseEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.LocalDateTime

@Composable
private fun ExpenseCreateContent(
    state: ExpenseCreateViewState,
    sheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onEvent: (ExpenseEvent) -> Unit,
    onSelectTrip: (Long) -> Unit,
    onSelectStartDate: (LocalDateTime) -> Unit,
    onSelectEndDate: (LocalDateTime) -> Unit,
    onCreate: () -> Unit,
    onCancel: () -> Unit,
) {
    // The fixed spacers (6, 12 and 8 dp) are measured first, and the rest of the height is split
    // 3:2:6:1 among the four weighted columns. For example, with 626 dp of height, 600 dp remain,
    // giving 150, 100, 300 and 50 dp.
    Column {
        Spacer(Modifier.height(6.dp))
        Column(
            Modifier
                .padding(horizontal = 8.dp)
                .weight(3f)
        ) {
            ExpenseCreateSelectData(state, sheetState, scope, onEvent)
        }

        Spacer(Modifier.height(12.dp))

        // даты поездки
        Column(
            Modifier
                .weight(2f)
        ) {
            ExpenseCreateSelectDate(state, onSelectStartDate, onSelectEndDate)
        }

        // список поездок
        Column(
            Modifier
                .weight(6f)
        ) {
            ExpenseTrips(state, onSelectTrip)
        }

        // кнопки отмены и создания
        Spacer(Modifier.height(8.dp))
        Column(
            Modifier
                .weight(1f)
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
            ) {
                // Both buttons have weight 1f, so they split the row width equally after the 20 dp
                // spacer.
                SolvatecOutlinedButton(
                    onClick = { onCancel() },
                    modifier = Modifier
                        .weight(1f),
                ) {
                    Text(
                        text = stringResource(id = R.string.expense_create_button_cancel),
                    )
                }
                Spacer(Modifier.width(20.dp))
                // The create button stays disabled until state.isCreateEnable() returns true, so
                // onCreate cannot fire from an incomplete form.
                SolvatecUnelevatedButton(
                    onClick = onCreate,
                    modifier = Modifier
                        .weight(1f),
                    enabled = state.isCreateEnable(),
                ) {
                    Text(
                        text = stringResource(id = R.string.expense_create_button_create),
                    )
                }
            }
        }
    }
}
