/*
 * Turns an untyped upstream flow into a cold flow of JSON elements, handing each value to a
 * converting collector built for that collection.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class SendFlowMap37(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow
            .collect(SendFlowMap37Collector(collector, communication, streamType))
    }
}
