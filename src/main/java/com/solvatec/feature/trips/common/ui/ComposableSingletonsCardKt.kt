package com.solvatec.feature.trips.common.ui

import androidx.compose.runtime.Composable
import stg.design.components.R
import stg.design.components.components.cards.MiniCardModel

@Suppress("ktlint")
object ComposableSingletonsCardKt {
    /**
     * Every field is hard-coded, so this always draws the same single booked card.
     */
    val lambda1: @Composable () -> Unit = {
        val service = Service(
            id = 0,
            direction = "Новосибирск",
            persons = listOf(MiniCardModel.Employee("Петров П.П.", isOneEnd = true)),
            tags = listOf(Service.ServiceChip(R.drawable.taxi)),
            duration = "29 - 30 октября",
            countPassengers = "1 сотрудник",
            cost = "100",
            status = TripStatusView.BOOKED,
        )
        TripUniversalCard(service)
    }
}
