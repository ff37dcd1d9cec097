/*
 * Exposes a flow of untyped values as a flow of JsonElement. Work starts only on collect, which
 * wraps the downstream collector in the matching converting collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationSendMap225(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    /**
     * Each collect collects the source flow again from its beginning.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationSendMap225Collector(
                collector = collector,
                communication = communication,
                streamType = streamType,
            )
        )
    }

}
