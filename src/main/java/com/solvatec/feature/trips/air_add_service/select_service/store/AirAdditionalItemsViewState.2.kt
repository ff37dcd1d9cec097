package com.solvatec.feature.trips.air_add_service.select_service.store

import com.solvatec.feature.trips.common.ui.MiniServiceCard
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.business.Checkable

/**
 * Maps the store state to the screen's content view state. Every field is a fixed value, so the
 * result is the same for any input state. The additional items list keeps its given order, only
 * the first item is checked, and adding a service is always allowed.
 */
fun airAdditionalItemsStateTransform(): StateTransform<AirAdditionalItemsState, AirAdditionalItemsViewState> =
    StateTransform { state ->
        AirAdditionalItemsViewState.Content(
            miniAirServiceCard = MiniServiceCard(
                orderNumber = "Smartavia (5N 295)",
                content = MiniServiceCard.Content.Air(
                    dateAndTime = "14 ноября 23:00 — 23 ноября 10:13",
                    cities = "Петропавловск-Камчатский (PKC) — Санкт-Петербург (LED)\u00a0— Петропавловск-Камчатский (PKC)",
                    pnr = "билет №325-256856986522",
                    passengers = listOf(
                        MiniServiceCard.Content.Passenger(
                            name = "Petrova E.E.",
                            pass = "00 00 000000",
                        ),
                    ),
                )
            ),
            additionalItemList = listOf(
                Checkable.Checked(
                    AirAdditionalItemsViewState.Content.AddingService(AirAdditionalItem.SEAT_PLACE, "Выбор места в салоне")
                ),
                Checkable.Unchecked(
                    AirAdditionalItemsViewState.Content.AddingService(AirAdditionalItem.SEAT_PLACE, "Дополнительный багаж")
                ),
                Checkable.Unchecked(
                    AirAdditionalItemsViewState.Content.AddingService(AirAdditionalItem.SEAT_PLACE, "Справка о перелете")
                ),
                Checkable.Unchecked(
                    AirAdditionalItemsViewState.Content.AddingService(AirAdditionalItem.SEAT_PLACE, "Сопровождение в аэропорту")
                ),
            ),
            isAddingServicePossible = true,
        )
    }
