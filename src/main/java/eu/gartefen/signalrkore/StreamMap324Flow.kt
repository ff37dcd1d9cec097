/*
 * Exposes an untyped Flow as a Flow of JsonElement by routing every item through
 * StreamMap324Collector when collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class StreamMap324Flow(
    private val transformed: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * A fresh converting collector is built for each call; exceptions and completion from
     * transformed or the downstream collector pass through unchanged.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        transformed.collect(
            StreamMap324Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
