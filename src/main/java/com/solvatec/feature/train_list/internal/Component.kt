/*
 * Builds the train list screen's store. The constructor arguments become the initial feature
 * parameters, and the effect handler gets the train network service, analytics and the incoming
 * input flow. Each output event the handler emits is routed to one of the callback lambdas. Reads
 * and writes then go through the connector, which holds the saved state and turns ListState into
 * ListViewState. Only the current value of travelPolicy is read, once, when the component is
 * built.
 */
package com.solvatec.feature.train_list.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.entities.core.convertToListPolicy
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.feature.train_list.TrainListFeatureApi
import com.solvatec.feature.train_list.internal.feature.ListExternalMsg
import com.solvatec.feature.train_list.internal.feature.ListState
import com.solvatec.feature.train_list.internal.feature.ListViewState
import com.solvatec.feature.train_list.internal.feature.OutputEvent
import com.solvatec.feature.train_list.internal.feature.listFeatureParams
import com.solvatec.feature.train_list.internal.feature.listStateTransform
import com.solvatec.feature.train_list.internal.feature.trainListEffectHandler
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDateTime
import stg.presentation.resource.ResourceManager

/**
 * Acts as the screen's Store of view state and external messages. The station, date and employee
 * count arguments only seed the initial parameters and are not kept as fields.
 */
internal class Component(
    componentContext: ComponentContext,
    networkService: NetworkService,
    resourceManager: ResourceManager,

    travelPolicy: StateFlow<List<PolicyResponse>>,
    input: Flow<TrainListFeatureApi.InputEvent>,
    accountRights: AccountResponse.Rights,

    stationFrom: TrainStation,
    stationTo: TrainStation,
    date: LocalDateTime,
    employeesCount: Int,

    analyticsService: AnalyticsService,
    onStationFrom: (String) -> Unit,
    onStationTo: (String) -> Unit,
    onInDate: (LocalDateTime) -> Unit,
    onEmployeesCount: (Int) -> Unit,
    onExchangeStations: () -> Unit,
    onRequestStations: (query: String) -> Unit,
    onFilter: (TrainFilter) -> Unit,
    onDetail: (
        searchId: String,
        trainId: String,
        trainNumber: String,
        trainName: String,
        index: Int?,
        policy: String,
    ) -> Unit,
    onCancel: () -> Unit,
) : Store<ListViewState, ListExternalMsg> {
    /**
     * The connector is created together with the component, but it is passed the Lazily started
     * option, the FEATURE_STATE key and the ListState serializer. externalMessageTransform is the
     * identity, so the connector's message type is ListExternalMsg itself and dispatched messages
     * reach the inner store unchanged.
     */
    private val connector = ComponentConnector(
        context = componentContext,
        serializer = ListState.serializer(),
        options = KeemunComponentConnector.StartedOptions.Lazily,
        key = "FEATURE_STATE",
        params = FeatureParams(
            storeParams = listFeatureParams(
                stationFrom = stationFrom,
                stationTo = stationTo,
                date = date,
                employeesCount = employeesCount,
                travelPolicy = travelPolicy.value.convertToListPolicy(),
                buyTripPersonal = accountRights.buyTripPersonal,
                effectHandler = trainListEffectHandler(
                    service = networkService.train,
                    analyticsService = analyticsService,
                    input = input,
                    output = { event ->
                        when (event) {
                            // Each OutputEvent case maps to exactly one callback. Detail forwards
                            // typeIndex as the nullable index argument, so a missing type index
                            // reaches onDetail as null.
                            OutputEvent.OutputExchangeStations -> onExchangeStations()
                            is OutputEvent.OutputRequestStations -> onRequestStations(event.query)
                            is OutputEvent.OutputEmployeesCount -> onEmployeesCount(event.count)
                            is OutputEvent.OutputInDate -> onInDate(event.date)
                            is OutputEvent.OutputStationFrom -> onStationFrom(event.code)
                            is OutputEvent.OutputStationTo -> onStationTo(event.code)
                            is OutputEvent.Filter -> onFilter(event.filter)
                            is OutputEvent.Detail -> onDetail(
                                event.searchId, event.trainId, event.trainNumber, event.trainName,
                                event.typeIndex, event.policy
                            )
                            // Close maps to onCancel, and the component does nothing else when it
                            // closes.
                            OutputEvent.Close -> onCancel()
                        }
                    },
                ),
            ),
            viewStateTransform = listStateTransform(resourceManager = resourceManager),
            externalMessageTransform = { it },
        ),
    )

    /**
     * Both dispatch paths go through the connector's ComponentStore, which applies the identity
     * message transform before the inner store. syncDispatch suspends the caller, while dispatch
     * does not.
     */
    override fun dispatch(msg: ListExternalMsg) = connector.dispatch(msg)
    override suspend fun syncDispatch(msg: ListExternalMsg) = connector.syncDispatch(msg)

    /**
     * These are getters rather than stored fields, so each read returns whatever the connector
     * exposes at that moment. state is the transformed ListViewState flow.
     */
    override val scope: CoroutineScope get() = connector.scope
    override val state: StateFlow<ListViewState> get() = connector.state
}
