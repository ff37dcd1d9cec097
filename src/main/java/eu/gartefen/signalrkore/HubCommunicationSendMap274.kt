/*
 * Wraps a source flow as a Flow<JsonElement>, converting each element through communication with
 * streamType while it is being collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap274 internal constructor(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Nothing runs until collect is called; each call collects the source again through a
        // fresh converting collector.
        flow.collect(HubCommunicationSendMap274Collector(collector, communication, streamType))
    }

}
