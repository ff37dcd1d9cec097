/*
 * Adapts an upstream Flow<Any?> into a Flow<JsonElement>, passing every value through
 * communication.toJson with streamType; the conversion happens only while a caller collects.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationInvokeMap451(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    @OptIn(InternalSerializationApi::class)
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new collector is built for each collect call, so each collection re-runs the upstream
        // flow from its start.
        flow.collect(
            HubCommunicationInvokeMap451Collector(
                collector = collector,
                communication = communication,
                streamType = streamType
            )
        )
    }
}
