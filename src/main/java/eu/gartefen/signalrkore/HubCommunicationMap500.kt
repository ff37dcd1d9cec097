/*
 * Lazily turns a Flow of values into a Flow of JsonElement, with the upstream running only when
 * collected and once for each collect call.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap500<T>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * A fresh HubCommunicationMap500Collector wraps each downstream collector, so concurrent
     * collections share only communication and streamType, and never any per-collection state.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream
            .collect(
                HubCommunicationMap500Collector(
                    collector = collector,
                    communication = communication,
                    streamType = streamType
                )
            )
    }
}
