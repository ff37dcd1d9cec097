/*
 * Cold flow adapter that turns each object from the wrapped flow into a JSON element via the hub
 * communication, typed by the stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationSendInlinedMap251(
    private val flow: Flow<Object>,
    private val communication: HubCommunication,
    private val streamType: KClass<Object>,
) : Flow<JsonElement> {
    /**
     * Every call starts a new pass over the source, pairing it with a new collector that converts
     * and forwards each emitted value.
     */
    public override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationSendInlinedMap251Collector(collector, communication, streamType))
    }
}
