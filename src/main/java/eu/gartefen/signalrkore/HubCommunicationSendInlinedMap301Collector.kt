package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

public class HubCommunicationSendInlinedMap301Collector<T>(private val collector: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Items are converted in arrival order; a failure in toJson ends the upstream collection.
    val transformedItem = communication.toJson(value, streamType) 
    collector.emit(transformedItem)
    
  }
}
