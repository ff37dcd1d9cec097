/*
 * Stores a value of T for DataStore as plain JSON. It decodes straight from the stream and writes
 * the encoded string as bytes. Malformed JSON is reported as CorruptionException.
 */
package com.solvatec.core.persistent_data.internal.common

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

internal class JsonSerializer<T>(
    private val serializer: KSerializer<T>,
    override val defaultValue: T,
    private val json: Json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
        isLenient = true
    }
) : Serializer<T> {

    override suspend fun readFrom(input: InputStream): T {
        try {
            return json.decodeFromStream(serializer, input)
        } catch (serialization: SerializationException) {
            throw CorruptionException("Failure decode", serialization)
        }
    }

    override suspend fun writeTo(t: T, output: OutputStream) {
        output.write(json.encodeToString(serializer, t).encodeToByteArray())
    }
}
