/*
 * Turns a flow of untyped values into a flow of JSON elements, passing every source value through
 * the paired collector, which converts it with the shared HubCommunication and stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamFlow174(
    private val source: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call restarts the source with a fresh adapter, so every downstream
        // collector gets its own run.
        source.collect(
            HubCommunicationStreamFlow174Collector(
                collector = collector,
                communication = communication,
                streamType = streamType
            )
        )
    }
}
