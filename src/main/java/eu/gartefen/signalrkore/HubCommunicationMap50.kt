/*
 * Lazily turns a Flow of values into a Flow of JsonElement, with the upstream running only when
 * collected and once for each collect call.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMap50<T>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Each upstream value is converted and emitted downstream before upstream resumes, so
     * downstream suspension slows the upstream and any exception from conversion or emit
     * propagates into it.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream
            .collect(
                HubCommunicationMap50Collector(
                    collector = collector,
                    communication = communication,
                    streamType = streamType
                )
            )
    }
}
