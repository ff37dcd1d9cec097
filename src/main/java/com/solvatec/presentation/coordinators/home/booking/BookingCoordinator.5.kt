package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.feature.booking.analytics_select.feature.SettingPlace
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class BookingCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by componentContext.coroutineScope() {

    /**
     * Marked Serializable, so every property of every subclass must also be serializable by
     * kotlinx.serialization.
     */
    @Serializable
    private sealed class Modal {

        /**
         * currentValue is nullable, so this modal can open with no value chosen yet.
         */
        @Serializable
        data class AnalyticSelect(
            val place: SettingPlace,
            val analytic: AnalyticsItem,
            val currentValue: AnalyticsValueItem?,
        ) : Modal()

    }

}
