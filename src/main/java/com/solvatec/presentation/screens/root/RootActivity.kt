package com.solvatec.presentation.screens.root

import android.app.Activity
import com.solvatec.SolvatecApplication
import com.solvatec.di.components.AppComponent

internal fun <T> Activity.lazyDependencyInjection(
    block: (AppComponent) -> T
): Lazy<T> {
    // Resolved on first access without locking, so read from one thread only.
    return lazy(LazyThreadSafetyMode.NONE) {
        val app = application as SolvatecApplication
        block(app.dependencyInjectionService.appComponent)
    }
}
