/*
 * Holds one composable lambda that renders a TripUniversalCard for a fixed sample Service with one
 * employee, a taxi chip and the BOOKED status.
 */
package com.solvatec.feature.trips.common.ui

import androidx.compose.runtime.Composable
import stg.design.components.R
import stg.design.components.components.cards.MiniCardModel

@Suppress("ktlint")
object ComposableSingletonsCardKt {
    /**
     * The Service is built inside the lambda, so each invocation constructs it anew.
     */
    val lambda1: @Composable () -> Unit = {
        val service = Service(
            id = 0,
            title = "Новосибирск",
            employee = listOf(MiniCardModel.Employee("Петров П.П.",)),
            chips = listOf(Service.ServiceChip(R.drawable.taxi)),
            dateInterval = "29 - 30 октября",
            passengerCount = "1 сотрудник",
            price = "100",
            status = TripStatusView.BOOKED,
        )
        TripUniversalCard(service)
    }
}
