/*
 * Forwards each incoming value downstream after hubCommunication.toJson converts it with the fixed
 * streamType given at construction.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap243Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The downstream emit runs inline, so a slow consumer holds back upstream.
        collector.emit(hubCommunication.toJson(value, streamType))
    }
}
