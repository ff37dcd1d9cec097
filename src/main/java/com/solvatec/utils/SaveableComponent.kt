/*
 * Creates an activity's root component lazily from a factory that receives a ComponentContext;
 * with LazyThreadSafetyMode.NONE the value must be read from one thread, such as the main thread
 * onCreate runs on.
 */
package com.solvatec.utils

import androidx.activity.ComponentActivity
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.backhandler.BackHandler
import com.arkivanov.essenty.instancekeeper.instanceKeeper
import com.arkivanov.essenty.lifecycle.essentyLifecycle

/**
 * Builds the root component of an activity on first access, with the activity's lifecycle and
 * instance keeper, a state keeper over its saved state registry (see StateKeeper) and the given
 * back handler. It must be read after super.onCreate, once the saved state has been restored.
 */
fun <T> ComponentActivity.saveableComponent(
    backHandler: BackHandler,
    onBundleTooLarge: () -> Unit,
    factory: (ComponentContext) -> T,
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // The factory runs once, on the first read of the lazy value, and its result is kept for later
    // reads.
    factory(
        DefaultComponentContext(
            lifecycle = essentyLifecycle(),
            stateKeeper = StateKeeper(savedStateRegistry, onBundleTooLarge),
            instanceKeeper = instanceKeeper(),
            backHandler = backHandler,
        )
    )
}
