/*
 * Exposes, on any Context, a DataStore that persists ApplicationInfo in its own file and resets
 * that file to ApplicationInfo's default value when it is corrupt.
 */
package com.solvatec.core.persistent_data.strores

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.solvatec.core.persistent_data.internal.common.JsonSerializer

/**
 * The dataStore delegate keeps one DataStore instance per process for this file name, so every
 * access through any Context shares it.
 */
val Context.applicationInfoDataStore
    by dataStore(
        fileName = "application_info.store",
        serializer = JsonSerializer(
            serializer = ApplicationInfo.serializer(),
            defaultValue = ApplicationInfo.defaultValue
        ),
        corruptionHandler = ReplaceFileCorruptionHandler { ApplicationInfo.defaultValue }
    )
