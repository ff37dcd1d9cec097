/*
 * Lazily turns a Flow of values into a Flow of JsonElement, with the upstream running only when
 * collected and once for each collect call.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap502<T>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * A new HubCommunicationMap502Collector is built per collection, and each upstream value
     * passes through it one at a time, so downstream suspension slows the upstream.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream
            .collect(
                HubCommunicationMap502Collector(
                    collector = collector,
                    communication = communication,
                    streamType = streamType
                )
            )
    }
}
