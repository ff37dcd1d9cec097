/*
 * Wraps a Flow<Any> so that collectors receive JsonElement values. Each collect starts a fresh
 * collection of the upstream and converts items one by one through communication.toJson with
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap151(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // The next upstream value is processed only after this emit completes, and any
                // exception here ends the collection.
                collector.emit(communication.toJson(value, streamType))
            }
        })
    }
}
