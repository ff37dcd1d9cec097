/*
 * Declares a DataStore on Context for the PIN settings, passing the lenient serializer and the
 * default into CryptSerializer instead of JsonSerializer.
 */
package com.solvatec.core.persistent_data.strores

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.solvatec.core.persistent_data.internal.common.CryptSerializer

val Context.pinCodeStore: DataStore<PinCodeStore> by dataStore(
    fileName = "pincode_info.store",
    serializer = CryptSerializer(
        serializer = PinCodeStore.nullable,
        defaultValue = PinCodeStore.defaultValue
    ),
    corruptionHandler = ReplaceFileCorruptionHandler {
        // A corrupt file is replaced by this default, which leaves the lock off and no PIN set.
        PinCodeStore.defaultValue
    }
)
