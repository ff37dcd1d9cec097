/*
 * Gives services a lazy delegate that reads a dependency from the application's AppComponent on
 * first access.
 */
@file:JvmName("FirebaseServiceKt")

package com.solvatec.services

import android.app.Service
import com.solvatec.SolvatecApplication
import com.solvatec.di.components.AppComponent

internal fun <T> Service.lazyDependencyInjection(
    block: (AppComponent) -> T
): Lazy<T> {
    // NONE does no locking, so this expects access from a single thread.
    return lazy(LazyThreadSafetyMode.NONE) {
        block((application as SolvatecApplication).dependencyInjectionService.appComponent)
    }
}
