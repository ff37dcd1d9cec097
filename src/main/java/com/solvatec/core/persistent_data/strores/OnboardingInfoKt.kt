/*
 * Declares a DataStore on Context for the onboarding record, kept in its own file and read through
 * JsonSerializer with the lenient serializer.
 */
package com.solvatec.core.persistent_data.strores

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.solvatec.core.persistent_data.internal.common.JsonSerializer

val Context.onboardingDataStore: DataStore<OnboardingInfo> by dataStore(
    fileName = "onboarding_info.store",
    serializer = JsonSerializer(
        serializer = OnboardingInfo.OnboardingInfoNullableSerializer,
        defaultValue = OnboardingInfo.defaultValue
    ),
    corruptionHandler = ReplaceFileCorruptionHandler {
        // If DataStore reports the file as corrupt, it rewrites it with this default, so
        // onboarding then reads as not shown.
        OnboardingInfo.defaultValue
    }
)
