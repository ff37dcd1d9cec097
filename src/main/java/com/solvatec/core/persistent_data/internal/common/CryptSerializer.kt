/*
 * Stores a value of T for DataStore as a single encrypted line. writeTo encodes the value to JSON,
 * encrypts it with DataCryptography and writes the Base64 text. readFrom undoes those steps in
 * reverse order.
 */
package com.solvatec.core.persistent_data.internal.common

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

internal class CryptSerializer<T>(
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
            val bReader = BufferedReader(InputStreamReader(input))
            // Only the first line is read, which is enough because encrypt emits Base64 with
            // NO_WRAP and so never adds a line break.
            var jsonString = bReader.use { it.readLine() }
            jsonString = DataCryptography.decrypt(jsonString)
            return json.decodeFromString(serializer, jsonString)
        } catch (serialization: SerializationException) {
            // Only Json decoding failures are wrapped as CorruptionException; exceptions from
            // decrypt pass through unchanged.
            throw CorruptionException("Failure decode", serialization)
        }
    }

    override suspend fun writeTo(t: T, output: OutputStream) {
        output.write(DataCryptography.encrypt(json.encodeToString(serializer, t)).encodeToByteArray())
    }
}
