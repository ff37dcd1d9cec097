/*
 * Presents an upstream flow of untyped values as a flow of JSON elements, each value converted
 * through the communication object and stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationSendMap279 @PublishedApi internal constructor(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each collect call re-collects the upstream flow through a freshly built converting
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationSendMap279Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
