package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/** Maps every item of the upstream flow to its JSON form for the given stream type. */
public class HubCommunicationSendInlinedMap111(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Converts items one at a time in upstream order, nulls included; a toJson exception
     * propagates out of collect.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>): Unit = flow.collect({ collector.emit(communication.toJson(it, streamType)) })
}
