/*
 * Turns an untyped flow into a Flow<JsonElement> by collecting it through InlinedMap564Collector,
 * which converts each item with the same communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class InlinedMap564Flow(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collect call collects upstream again with a new wrapper, and any exception from
     * upstream or toJson reaches the caller.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            InlinedMap564Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType,
            ),
        )
    }
}
