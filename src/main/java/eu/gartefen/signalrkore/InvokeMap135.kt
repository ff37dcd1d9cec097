package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

// Maps every item of the source stream to JSON using the stream's item type.
class InvokeMap135(
    private val source: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<Any>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect starts a new pass over source, so collecting this twice re-runs the source
        // stream.
        source.collect(InvokeMap135Collector(collector, communication, streamType))
    }
}
