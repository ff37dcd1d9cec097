package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData.AeroExpressData

// Sample card content for previews
internal val ComposableSingletonsAeroExpressKt: @Composable () -> Unit = {
    AeroExpressCard(
        AeroExpressData(
            "Аэроэкспресс (Стандарт)",
            "01 июня 2023",
            "Поездка от 1 июня в вагоне стандартного класса без гарантированного посадочного места по любому маршруту" +
                    " Аэроэкспресса.\nВ случае изменения планов вы можете воспользоваться билетом в течение 30 суток, начиная с выбранной даты."
        )
    )
}
