/*
 * Exposes a Flow<Any?> as a Flow<JsonElement>, serializing each source item through
 * SendMapCollector236 with the given streamType.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class SendMapFlow236(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call collects the source anew, and an exception thrown by toJson ends this collection.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            SendMapCollector236(
                collector = collector,
                communication = communication,
                streamType = streamType
            )
        )
    }
}
