/*
 * Holds the count of successfully booked trips as a serializable record. It has a zero default and
 * a serializer that turns undecodable data into a zero count instead of throwing.
 */
package com.solvatec.core.persistent_data.strores

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder

@Serializable
data class BookedTripsStore(val successfullyBooked: Int) {
    companion object {
        val defaultValue = BookedTripsStore(0)

        // Decodes with the generated serializer, but yields an empty store if decoding fails.
        val bookedTripsStoreNullableSerializer: KSerializer<BookedTripsStore> = object : KSerializer<BookedTripsStore> by serializer() {
            override fun deserialize(decoder: Decoder): BookedTripsStore {
                return try {
                    decoder.decodeSerializableValue(serializer())
                } catch (e: Throwable) {
                    BookedTripsStore(0)
                }
            }
        }
    }
}
