/*
 * Forwards each received Boolean to the coordinator's trainAvailableFlow via tryEmit, which does
 * not suspend.
 */
package com.solvatec.presentation.coordinators.home.main

import kotlinx.coroutines.flow.FlowCollector

internal class TrainAvailableCollector(private val coordinator: MainCoordinator) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        coordinator.trainAvailableFlow.tryEmit(value)
    }
}
