/*
 * Declares two Context-scoped DataStores that keep NetworkInfo as JSON in separate files. Both use
 * the same JsonSerializer setup and the same fallback to NetworkInfo.defaultValue.
 */
package com.solvatec.core.persistent_data.strores

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.solvatec.core.persistent_data.internal.common.JsonSerializer

val Context.solvatecNetworkDataStore: DataStore<NetworkInfo> by dataStore(
    fileName = "network_info.store",
    serializer = JsonSerializer(NetworkInfo.Companion.NetworkInfoNullableSerializer, NetworkInfo.defaultValue),
    corruptionHandler = ReplaceFileCorruptionHandler { NetworkInfo.defaultValue },
)

val Context.vacationNetworkDataStore: DataStore<NetworkInfo> by dataStore(
    fileName = "vac_network_info.store",
    serializer = JsonSerializer(NetworkInfo.Companion.NetworkInfoNullableSerializer, NetworkInfo.defaultValue),
    corruptionHandler = ReplaceFileCorruptionHandler { NetworkInfo.defaultValue },
)
