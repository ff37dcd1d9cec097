/*
 * Gives one place to reach the app's persisted DataStores. Each store is built from the
 * Application on first access and then reused for the object's lifetime. The PUBLICATION lazy mode
 * lets threads race on first access without locking: the initializer may run more than once, but
 * every caller gets the first value stored. Only the debug store needs the base URLs passed in.
 */
package com.solvatec.core.persistent_data

import android.app.Application

import androidx.datastore.core.DataStore

import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.core.persistent_data.strores.ApplicationInfo
import com.solvatec.core.persistent_data.strores.BookedTripsStore
import com.solvatec.core.persistent_data.strores.DebugInfo
import com.solvatec.core.persistent_data.strores.NetworkInfo
import com.solvatec.core.persistent_data.strores.NewFeaturesInfo
import com.solvatec.core.persistent_data.strores.OnboardingInfo
import com.solvatec.core.persistent_data.strores.PinCodeStore
import com.solvatec.core.persistent_data.strores.applicationInfoDataStore
import com.solvatec.core.persistent_data.strores.bookedTripsDataStore
import com.solvatec.core.persistent_data.strores.debugInfoDataStore
import com.solvatec.core.persistent_data.strores.onboardingDataStore
import com.solvatec.core.persistent_data.strores.pinCodeStore
import com.solvatec.core.persistent_data.strores.solvatecNetworkDataStore
import com.solvatec.core.persistent_data.strores.solvatecNewFeaturesInfo
import com.solvatec.core.persistent_data.strores.vacationNetworkDataStore

/**
 * Constructing this reads no store, because every store is built only when it is first accessed.
 * Apart from the cached stores, its only state is the Application and the base URLs captured by
 * the lazy initializers.
 */
class PersistentDataService(
    context: Application,
    baseUrls: NetworkBaseUrls,
) {
    val applicationInfo: DataStore<ApplicationInfo> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        context.applicationInfoDataStore
    }
    /**
     * Solvatec and vacation settings share the NetworkInfo type but come from separate stores.
     */
    val solvatecNetworkInfo: DataStore<NetworkInfo> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        context.solvatecNetworkDataStore
    }
    val vacationNetworkInfo: DataStore<NetworkInfo> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        context.vacationNetworkDataStore
    }
    val onboardingInfo: DataStore<OnboardingInfo> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        context.onboardingDataStore
    }
    val pinCodeInfo: DataStore<PinCodeStore> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        context.pinCodeStore
    }
    val debugInfo: DataStore<DebugInfo> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // The baseUrls constructor parameter is used only here, when the debug store is first
        // read.
        context.debugInfoDataStore(baseUrls)
    }
    val bookedTripsStore: DataStore<BookedTripsStore> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        context.bookedTripsDataStore
    }
    val newFeaturesInfo: DataStore<NewFeaturesInfo> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        context.solvatecNewFeaturesInfo
    }
}
