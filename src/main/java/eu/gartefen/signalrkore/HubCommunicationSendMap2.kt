/*
 * Wraps a flow of arbitrary values and exposes it as a flow of JSON elements, converting each
 * value through the shared communication object for the given stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap2(private val flow: Flow<Any?>,
                                        private val communication: HubCommunication,
                                        private val streamType: KClass<*>) : Flow<JsonElement> {

    /**
     * Upstream is collected again on every call, each time with a new collector, so conversion
     * runs once per value per collection.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationSendMap2Collector<Any?>(collector, communication, streamType))
    }
}
