/*
 * Lazily turns a flow of arbitrary values into a flow of JSON elements. Each collect call
 * subscribes to the wrapped flow anew, through a fresh converting collector.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

// Used in .map { communication.toJson(it, streamType) } in invoke
internal class HubCommunicationInvokeMap473(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType2: KClass<out Any>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A conversion or downstream failure escapes from this call and ends the upstream
        // collection.
        flow.collect(
            HubCommunicationInvokeMap473Collector(
                collector,
                communication,
                streamType2
            )
        )
    }
}
