/*
 * Wraps one trip so that its services can be passed where a composable lambda with no parameters
 * is expected. Calling it emits one chip per service, built from that service's name and icon
 * resource.
 */
package com.solvatec.feature.trips.trip_detail.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.solvatec.feature.trips.trip_detail.store.Content

import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips

// Shows one gray round chip for every service of the trip.
internal class ServiceChipsContent(private val trip: Content.Trip) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Chips are emitted in list order with no layout of their own, so the caller's container
        // arranges them. An empty services list emits nothing.
        trip.services.forEach { service ->
            SolvatecChips.Primary(
                colors = ChipColors.gray(),
                sizes = ChipSizes.medium(),
                type = ChipTypes.round(),
                text = service.name,
                startIcon = painterResource(service.icon)
            )
        }
    }
}
