/*
 * Passes every received value downstream after converting it to JSON through the shared
 * communication, using the given stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

public class HubCommunicationSendInlinedMap302Collector<T>(private val collector: FlowCollector<JsonElement>, private val communication: HubCommunication, private val streamType: KClass<*>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Conversion completes before the downstream emit, so a conversion failure stops collection
    // there.
    collector.emit(communication.toJson(value, streamType))
    
  }
}
