/*
 * Forwards values downstream only after HubCommunication has converted them to JSON with the
 * configured stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap56Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A toJson failure escapes emit before anything is passed on, so that value never reaches
        // the downstream collector.
        collector.emit(communication.toJson(value, streamType))
    }

}
