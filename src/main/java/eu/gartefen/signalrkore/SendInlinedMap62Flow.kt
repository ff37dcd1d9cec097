package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Flow used by send() that maps the items of a stream to JSON.
 */
internal class SendInlinedMap62Flow(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects source again.
        source.collect(SendInlinedMap62Collector<Any?>(collector, communication, streamType))
    }
}
