/*
 * Adapts an untyped flow into a Flow<JsonElement>, turning every upstream value into JSON through
 * the matching collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationMap528(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Each call re-collects the upstream flow with a fresh collector, and nothing is converted
     * before then.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) =
        flow.collect(
            HubCommunicationMap528Collector(
                collector,
                communication,
                streamType
            )
        )
}
