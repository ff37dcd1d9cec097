/*
 * Exposes, on any Context, a DataStore for BookedTripsStore. Its serializer turns undecodable
 * content into a zero count.
 */
package com.solvatec.core.persistent_data.strores

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.solvatec.core.persistent_data.internal.common.JsonSerializer

val Context.bookedTripsDataStore
    by dataStore(
        fileName = "booked_trips.store",
        serializer = JsonSerializer(
            serializer = BookedTripsStore.bookedTripsStoreNullableSerializer,
            defaultValue = BookedTripsStore.defaultValue
        ),
        corruptionHandler = ReplaceFileCorruptionHandler { BookedTripsStore.defaultValue }
    )
