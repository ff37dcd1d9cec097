/*
 * Lazily builds one JSON-file DataStore of DebugInfo and caches it in a top-level variable. Only
 * the first call's base URLs seed the defaults, and later calls return the cached store.
 */
package com.solvatec.core.persistent_data.strores

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.core.persistent_data.internal.common.JsonSerializer

private var debugInfoDataStore: DataStore<DebugInfo>? = null

fun Context.debugInfoDataStore(defaultBaseUrls: NetworkBaseUrls): DataStore<DebugInfo> =
    debugInfoDataStore ?: kotlin.run {
        debugInfoDataStore = run {
            val initial = DebugInfo(
                baseUrls = defaultBaseUrls,
                analytics = DebugInfo.Analytics(isForwarderToSlack = false, slackMemberId = null),
            )
            // Reads the property delegate once. A corrupt file is replaced by the same defaults.
            dataStore(
                fileName = "debug_info.store",
                serializer = JsonSerializer(DebugInfo.serializer(), initial),
                corruptionHandler = ReplaceFileCorruptionHandler { initial },
            ).getValue(this@debugInfoDataStore, ::debugInfoDataStore)
        }
        // Just assigned, so this is not null.
        requireNotNull(debugInfoDataStore)
    }
