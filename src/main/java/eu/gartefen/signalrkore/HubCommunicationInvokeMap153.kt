/*
 * Re-emits the wrapped flow as JsonElement values. Every collect call triggers a new upstream
 * collection, and each item is converted by communication.toJson with the same streamType before
 * being passed on.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap153(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // The downstream emit suspends the upstream, so values arrive one at a time and an
                // exception stops the collection.
                collector.emit(communication.toJson(value, streamType))
            }
        })
    }
}
