package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A flow class that maps items of type [T] to type [JsonElement]
 *
 * @param T The type of items in the flow
 * @param flow The flow of items of type [T]
 * @param communication The [HubCommunication] used for serialization
 * @param streamType Information about the type of the remote stream source.
 */
internal class MappedJsonFlow281<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Cold flow: every call collects the upstream flow again through its own wrapper collector.
     * Items pass one at a time in upstream order, and any exception thrown on the way ends this
     * call.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            MappedJsonCollector281(
                collector = collector,
                communication = communication,
                streamType = streamType,
            ),
        )
    }
}
