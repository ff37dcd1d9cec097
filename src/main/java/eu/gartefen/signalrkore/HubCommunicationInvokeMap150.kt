/*
 * Maps a flow of arbitrary values to JsonElement lazily. Nothing runs until collect, and each
 * collect collects the upstream flow again, converting every item with communication.toJson and
 * streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap150(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Conversion and downstream emit run in the collecting coroutine, and a thrown
                // exception propagates out of collect.
                collector.emit(communication.toJson(value, streamType))
            }
        })
    }
}
