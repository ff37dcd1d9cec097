package com.solvatec.feature.hotel.rooms.about.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutViewState

internal object ComposableSingletonsRoomAboutUiKt {
    /**
     * Renders Main with fixed sample state. onEvent drops every event, so interactions here change
     * nothing.
     */
    val lambda1: @Composable () -> Unit = {
        Main(
            state = RoomAboutViewState(
                hotelName = "Полулюкс",
                roomTitle = "1 двуспальная кровать",
                bullets = listOf(
                    "Чайник",
                    "Мини бар",
                    "Ванная комната",
                    "Телевизор",
                    "Халат и тапочки",
                ),
            ),
            onEvent = {},
        )
    }
}
