/*
 * Pushes each Boolean into the given MutableStateFlow. tryEmit on a state flow never fails, and
 * repeating the current value notifies no one.
 */
package com.solvatec.presentation.coordinators.home.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class StateFlowTryEmitCollector(private val flow: MutableStateFlow<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        flow.tryEmit(value)
    }
}
