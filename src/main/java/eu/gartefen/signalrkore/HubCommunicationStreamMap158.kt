package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** Emits every item of [flow] serialized to JSON as [streamType]. */
class HubCommunicationStreamMap158<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> by flow.map(HubCommunicationStreamMap158Collector<T>(communication, streamType)::invoke)
