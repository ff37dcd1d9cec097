/*
 * Maps an upstream flow of arbitrary values to JSON elements, converting each one through the hub
 * communication as it is collected.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap46(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call runs the upstream flow again, so values are converted anew for every
        // collector.
        flow.collect(HubCommunicationSendMap46Collector<Any?>(collector, communication, streamType))
    }
}
