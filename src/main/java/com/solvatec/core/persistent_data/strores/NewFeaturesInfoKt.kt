/*
 * Provides a Context extension DataStore that saves NewFeaturesInfo as JSON in its own file, with
 * NewFeature.defaultValue as the serializer default.
 */
@file:JvmName("NewFeaturesInfoKt")

package com.solvatec.core.persistent_data.strores

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.solvatec.core.persistent_data.internal.common.JsonSerializer

internal val Context.solvatecNewFeaturesInfo: DataStore<NewFeaturesInfo> by dataStore(
    fileName = "new_features.store",

    serializer = JsonSerializer(
        serializer = NewFeaturesInfo.serializer(),
        defaultValue = NewFeature.defaultValue
    ),

    corruptionHandler = ReplaceFileCorruptionHandler {
        // A corrupt file is replaced with the default, which resets every opened flag to false.
        NewFeature.defaultValue
    }
)
