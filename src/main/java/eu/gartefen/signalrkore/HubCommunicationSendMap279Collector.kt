/*
 * Turns every incoming value into JSON with the communication object and stream type, and forwards
 * it downstream in arrival order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationSendMap279Collector<T> @PublishedApi internal constructor(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    /**
     * When toJson throws, nothing is emitted and the exception reaches the upstream collect.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            communication.toJson(
                value,
                streamType,
            ),
        )
    }
}
