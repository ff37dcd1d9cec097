/*
 * Exposes any source flow as a flow of JSON elements by collecting it through a converting
 * collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class StreamMap258(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Every collect re-runs the source and returns only when it completes or throws.
        flow.collect(StreamMap258Collector(
            collector,
            communication,
            streamType
        ))
    }
}
