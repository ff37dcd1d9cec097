/*
 * Defines the screen's view state and the transform that maps store state to it. The view state is
 * sealed into three cases: preparing, failure and content. Content carries a service card, a list
 * of checkable service rows and a save flag. The transform ignores its input and always returns an
 * equal content value built from fixed strings. In that value the first row is checked and the
 * other three are unchecked.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.common.ui.MiniServiceCard
import stg.presentation.business.Checkable
import io.github.quarito.keemun.core.StateTransform

sealed class AirAdditionalItemsViewState {

    data object Preparing : AirAdditionalItemsViewState()

    /**
     * Holds the network failure value in place of any content.
     */
    data class Failure(val error: NetworkFailure) : AirAdditionalItemsViewState()

    /**
     * The transform sets isSaveAvailable to true whatever rows are checked.
     */
    data class Content(
        val service: MiniServiceCard,
        val additionalItems: List<Checkable<AddingService>>,
        val isSaveAvailable: Boolean
    ) : AirAdditionalItemsViewState() {

        /**
         * One selectable row: the item kind it is tagged with and the name displayed for it.
         */
        data class AddingService(
            val type: AirAdditionalItem,
            val name: String
        )
    }
}

fun airAdditionalItemsStateTransform(): StateTransform<AirAdditionalItemsState, AirAdditionalItemsViewState> =
    StateTransform { state ->
        AirAdditionalItemsViewState.Content(
            service = MiniServiceCard(
                title = "Smartavia (5N 295)",
                content = MiniServiceCard.Content.Air(
                    date = "14 ноября 23:00 — 23 ноября 10:13",
                    destination = "Петропавловск-Камчатский (PKC) — Санкт-Петербург (LED)\u00a0— Петропавловск-Камчатский (PKC)",
                    ticket = "билет №325-256856986522",
                    passengers = listOf(
                        MiniServiceCard.Content.Passenger(
                            passenger = "Petrova E.E.",
                            passport = "00 00 000000",
                        ),
                    ),
                )
            ),
            additionalItems = listOf(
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
            isSaveAvailable = true,
        )
    }
