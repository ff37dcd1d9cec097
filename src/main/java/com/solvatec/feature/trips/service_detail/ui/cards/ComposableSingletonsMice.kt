package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData.MiceData

// Sample card content for previews
internal val ComposableSingletonsMiceKt: @Composable () -> Unit = {
    MiceCard(
        MiceData(
            "Аэроэкспресс (Стандарт)",
            "01 июня 2023"
        )
    )
}
