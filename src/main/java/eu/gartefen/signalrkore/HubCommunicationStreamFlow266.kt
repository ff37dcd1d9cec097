package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Wrapper for [Flow] with [Any] class type.
 * Emits its values as [kotlinx.serialization.json.JsonElement] to collectors.
 */
public class HubCommunicationStreamFlow266(
    protected val flow: Flow<Any>,
    protected val communication: HubCommunication,
    protected val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Collects values from the underlying [flow].
     * Wraps [collector] in a [HubCommunicationStreamCollector266] and passes it to [flow].
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Built anew on each collect, so every collector gets its own wrapper sharing
        // [streamType].
        val receivedCollector = HubCommunicationStreamCollector266<Any>(collector, communication, streamType)
        // Conversion errors from the wrapper surface here and end this collection.
        flow.collect(receivedCollector)
    }
}
