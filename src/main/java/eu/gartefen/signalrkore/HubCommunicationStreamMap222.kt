/*
 * Turns a flow of arbitrary values into a flow of JsonElement, converting each value through the
 * shared HubCommunication.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap222(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<out Any>
) : Flow<JsonElement> {

    /**
     * Each call wraps the downstream collector anew, with T inferred as Any?, so upstream runs
     * only when collected and any toJson error propagates to the caller.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationStreamMap222Collector(collector, communication, streamType)
        )
    }
}
