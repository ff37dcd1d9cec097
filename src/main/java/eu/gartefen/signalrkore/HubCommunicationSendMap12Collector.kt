/*
 * Per-value step used by HubCommunicationSendMap12: converts each value and passes the result on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap12Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    /**
     * If toJson throws, downstream never receives this value and the exception reaches upstream's
     * emit.
     */
    override suspend fun emit(value: T){
        downstream.emit(communication.toJson(value, streamType))
    }
}
