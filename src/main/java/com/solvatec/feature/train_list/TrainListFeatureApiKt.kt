/*
 * Builds the train-list feature from shared services. The factory captures account rights,
 * network, resources, analytics and the travel-policy flow once. Each makeComponent call combines
 * them with per-screen search values and callbacks into an internal Component wrapped in the
 * public type, and Render unwraps that Component to draw its UI. JvmName fixes the Java class name
 * generated for this file's top-level function.
 */
@file:JvmName("TrainListFeatureApiKt")

package com.solvatec.feature.train_list

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.feature.train_list.internal.TrainListUI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDateTime
import stg.presentation.resource.ResourceManager

/**
 * Every component made by the returned object shares these five dependencies. travelPolicy is
 * handed on as the StateFlow itself rather than a snapshot list.
 */
fun createTrainListFeatureApi(
    accountRights: AccountResponse.Rights,
    networkService: NetworkService,
    resourceManager: ResourceManager,
    analyticsService: AnalyticsService,
    travelPolicy: StateFlow<List<PolicyResponse>>,
): TrainListFeatureApi = object : TrainListFeatureApi {

    // Arguments are forwarded by name; onOpenFilter is the only one renamed, becoming onFilter on
    // the internal Component.
    override fun makeComponent(
        componentContext: ComponentContext,
        input: Flow<TrainListFeatureApi.InputEvent>,
        stationFrom: TrainStation,
        stationTo: TrainStation,
        date: LocalDateTime,
        employeesCount: Int,
        onStationFrom: (String) -> Unit,
        onStationTo: (String) -> Unit,
        onInDate: (LocalDateTime) -> Unit,
        onEmployeesCount: (Int) -> Unit,
        onExchangeStations: () -> Unit,
        onRequestStations: (String) -> Unit,
        onOpenFilter: (TrainFilter) -> Unit,
        onDetail: (String, String, String, String, Int?, String) -> Unit,
        onCancel: () -> Unit,
    ): TrainListFeatureApi.Component = TrainListFeatureApi.Component(
        com.solvatec.feature.train_list.internal.Component(
            componentContext = componentContext,
            networkService = networkService,
            resourceManager = resourceManager,
            travelPolicy = travelPolicy,
            input = input,
            accountRights = accountRights,
            stationFrom = stationFrom,
            stationTo = stationTo,
            date = date,
            employeesCount = employeesCount,
            analyticsService = analyticsService,
            onStationFrom = onStationFrom,
            onStationTo = onStationTo,
            onInDate = onInDate,
            onEmployeesCount = onEmployeesCount,
            onExchangeStations = onExchangeStations,
            onRequestStations = onRequestStations,
            onFilter = onOpenFilter,
            onDetail = onDetail,
            onCancel = onCancel
        )
    )

    @Composable
    override fun Render(component: TrainListFeatureApi.Component) {
        // The theme wraps every Render call, so the list gets Solvatec styling even if the host
        // screen does not apply it.
        SolvatecTheme {
            // Unwrapping works here because value is internal to this module, while callers
            // outside only ever pass the opaque wrapper.
            TrainListUI(component.value)
        }
    }
}
