/*
 * Wraps an untyped source flow as a cold flow of JsonElement; collecting it subscribes to the
 * source anew and routes every element through HubCommunicationStreamMap6Collector for conversion.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

@Suppress("UNCHECKED_CAST")
class HubCommunicationStreamMap6(
    private val source: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The source suspends on each emit until conversion and the downstream emit finish, so
        // elements arrive one at a time, in order.
        source.collect(
            HubCommunicationStreamMap6Collector(
                collector = collector,
                communication = communication,
                streamType = streamType
            )
        )
    }
}
