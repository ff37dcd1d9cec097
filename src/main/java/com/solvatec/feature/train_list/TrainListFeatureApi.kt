/*
 * Declares the public contract of the train-list feature. A host builds an opaque Component with
 * makeComponent, passing search values and callbacks for user actions, then draws it with Render.
 * Filter selections can be pushed in later through the input flow.
 */
package com.solvatec.feature.train_list

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.core.presentation.entities.train.TrainStation
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime

interface TrainListFeatureApi {

    @Composable
    fun Render(component: Component)

    fun makeComponent(
        componentContext: ComponentContext,
        input: Flow<InputEvent>,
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
    ): Component

    sealed class InputEvent {
        data class Filter(
            val value: TrainFilter.Selected
        ) : InputEvent()
    }

    /**
     * The internal constructor and value keep the implementation hidden outside this module, so
     * hosts can only hold the wrapper and hand it back to Render.
     */
    class Component internal constructor(
        internal val value: com.solvatec.feature.train_list.internal.Component
    )
}
