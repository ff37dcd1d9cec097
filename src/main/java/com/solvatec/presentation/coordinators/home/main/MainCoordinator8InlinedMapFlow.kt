/*
 * Builds a cold Boolean flow: each collect call collects source once, passing every value to a
 * MainCoordinator8InlinedMapCollector that wraps the given collector.
 */
package com.solvatec.presentation.coordinators.home.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Поток, преобразующий значения исходного потока в Boolean
 */
class MainCoordinator8InlinedMapFlow(private val source: Flow<Any?>) :
    Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MainCoordinator8InlinedMapCollector(collector))
    }
}
