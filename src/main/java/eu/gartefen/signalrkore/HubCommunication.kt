/*
 * Converts values between Kotlin objects and hub-protocol JsonElements with the serializer that
 * json's serializers module has for a given class; subclasses supply json. Incoming arguments are
 * decoded with fromJson, and outgoing stream items are encoded with toJson.
 */
package eu.gartefen.signalrkore

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/**
 * The typed side of a hub connection: turns arguments, stream items and results into the JSON of
 * the hub protocol and back, by the kotlinx serializer of their class.
 */
public abstract class HubCommunication {

    protected abstract val json: Json

    @InternalSignalRCoreApi
    public fun <T> toJson(value: T, streamType: KClass<*>): JsonElement {
        // Null becomes JsonNull without a serializer lookup; any other value must be an instance
        // of streamType.
        if (value == null) return JsonNull
        @Suppress("UNCHECKED_CAST")
        return json.encodeToJsonElement(serializerOf(streamType) as KSerializer<T>, value)
    }

    @InternalSignalRCoreApi
    @JvmName("toJsonReceiver")
    public fun <T> T.toJson(streamType: KClass<*>): JsonElement = toJson(this, streamType)

    @InternalSignalRCoreApi
    public fun <T : Any> fromJson(element: JsonElement?, type: KClass<T>): T? {
        // A missing element and an explicit JSON null both give null.
        if (element == null || element is JsonNull) return null
        @Suppress("UNCHECKED_CAST")
        return json.decodeFromJsonElement(serializerOf(type) as KSerializer<T>, element)
    }

    /**
     * Looks the class up as non-nullable and with no type-argument serializers.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private fun serializerOf(type: KClass<*>): KSerializer<*> =
        json.serializersModule.serializer(type, emptyList(), false)
}
