/*
 * Presents an upstream flow of untyped values as a flow of JsonElement, with each value converted
 * by communication.toJson using the stored class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapFlow600(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType3: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collect call starts a new collection of upstream with its own wrapper, so conversion
     * only runs while someone collects.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationMapCollector600(
                collector,
                communication,
                streamType3,
            ),
        )
    }
}
