/*
 * Presents an untyped flow as a flow of JsonElement. As the flow is collected, each element goes
 * through communication.toJson with streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMapFlow58(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Every collect call collects the upstream flow again through a new converting wrapper, with
     * no buffering. It returns when upstream completes and rethrows upstream or conversion
     * failures.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationMapCollector58(
                collector = collector,
                communication = communication,
                streamType = streamType,
            ),
        )
    }
}
