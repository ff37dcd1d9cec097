/*
 * Lazily converts each source value to a JSON element; every collect re-runs the source flow from
 * the start.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap421(private val flow: Flow<Any?>, private val communication: HubCommunication, private val streamType: KClass<*>) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Values reach the caller one-to-one and in source order through the paired collector.
        flow.collect(HubCommunicationInvokeMap421Collector(collector, communication, streamType))
    }
}
