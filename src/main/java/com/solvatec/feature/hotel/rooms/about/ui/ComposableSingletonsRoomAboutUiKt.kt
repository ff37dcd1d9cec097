/*
 * Holds one composable lambda that calls Main with a hard-coded RoomAboutViewState: a title, a bed
 * type and five amenities. The rendering is therefore fixed and does not depend on any store.
 */
package com.solvatec.feature.hotel.rooms.about.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutViewState

/**
 * As an object, it creates lambda1 once, and every caller shares that same lambda instance.
 */
internal object ComposableSingletonsRoomAboutUiKt {
    /**
     * Renders Main with fixed sample state. onCloseClick does nothing, so interactions here change
     * nothing.
     */
    val lambda1: @Composable () -> Unit = {
        Main(
            state = RoomAboutViewState(
                title = "Полулюкс",
                bedTypeName = "1 двуспальная кровать",
                servicesAndAmenities = listOf(
                    "Чайник",
                    "Мини бар",
                    "Ванная комната",
                    "Телевизор",
                    "Халат и тапочки",
                ),
            ),
            onCloseClick = {},
        )
    }
}
