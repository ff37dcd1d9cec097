/*
 * Wraps an untyped flow so that collecting it yields JSON, with each upstream value converted by
 * the communication using the stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationStreamMap294(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is lazy, and each collect call builds a fresh converting collector around the
        // downstream one before collecting upstream.
        upstream.collect(HubCommunicationStreamMap294Collector(
            collector,
            communication,
            streamType,
        ))
    }
}
