package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.feature.trips.analytic.select.analytic.store.SettingAnalyticPlace
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class TripsCoordinator : NavigationTabCoordinatable, ComponentContext, CoroutineScopeOwner {

    // Serializable screens of the trips navigation, each with its data fields.
    @Serializable
    sealed class Screen() {
        @Serializable
        data class AnalyticSelect(
            val analytic: AnalyticsItem,
            val selectedValue: Long?,
            val settingAnalyticPlace: SettingAnalyticPlace,
        ) : Screen()

        @Serializable
        data class DownloadPlan(
            val tripId: Long,
        ) : Screen()
    }
}
