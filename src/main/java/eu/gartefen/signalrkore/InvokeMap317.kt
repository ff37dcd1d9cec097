package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Flow that emits the values of [flow] as JSON elements
 *
 * @param flow source flow whose values are serialized with [streamType]
 */
internal class InvokeMap317(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect wraps the caller's collector in a new adapter, so values are serialized
        // lazily, per emission, with nothing cached between collections.
        flow.collect(InvokeMap317Collector(collector, communication, streamType))
    }
}
