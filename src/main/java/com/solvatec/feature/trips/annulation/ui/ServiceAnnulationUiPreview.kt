/*
 * Builds a fixed sample state for the annulation dialog, with no penalty, no items and both
 * buttons, and passes it to Main with empty callbacks so the dialog can be drawn on its own.
 */
package com.solvatec.feature.trips.annulation.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationViewState

@Composable
fun ServiceAnnulationUiPreview() {
    Main(
        state = ServiceAnnulationViewState(
            isDemo = false,
            isAnnul = false,
            content = ServiceAnnulationViewState.Content.AnnulationDialog(
                title = "Отмена бронирования",
                name = "Бизнес-зал Кандинский",
                penalty = null,
                returnPrice = "Оставшиеся 10\u00a0895\u00a0₽ вернутся на счет в личном кабинете Solvatec",
                items = listOf(),
                buttons = ServiceAnnulationViewState.Content.AnnulationDialog.Buttons(
                    toChat = "Написать  в чат",
                    refund = "Отменить бронирование",
                )
            )
        ),
        onDismissRequest = {

        },
        onWriteToChat = {},
        onRefund = {}
    )
}
