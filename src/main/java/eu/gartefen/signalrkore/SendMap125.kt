/*
 * Presents an upstream flow of arbitrary values as a JSON element flow, converting values only
 * while a downstream collector runs.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendMap125(private val flow: Flow<Any?>, private val communication: HubCommunication, private val streamType: KClass<*>) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects the upstream again with a new converting collector, so every
        // subscriber gets its own conversion.
        flow.collect(SendMap125Collector(collector, communication, streamType))
    }
}
