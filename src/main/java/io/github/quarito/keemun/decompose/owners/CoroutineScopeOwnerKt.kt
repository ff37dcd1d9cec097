/*
 * Builds a CoroutineScopeOwner whose scope pairs the given dispatcher with the given job, and ties
 * that job to an Essenty lifecycle. If the lifecycle is already destroyed, the job is cancelled at
 * once. Otherwise an onDestroy callback cancels it later.
 */
package io.github.quarito.keemun.decompose.owners

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Takes ownership of job: it is cancelled once the lifecycle of lifecycleOwner is destroyed.
 */
public fun CoroutineScopeOwner(
    lifecycleOwner: LifecycleOwner,
    job: Job = SupervisorJob(),
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
): CoroutineScopeOwner {
    val lifecycle = lifecycleOwner.lifecycle
    if (lifecycle.state == Lifecycle.State.DESTROYED) {
        job.cancel()
    } else {
        lifecycle.subscribe(object : Lifecycle.Callbacks {
            override fun onDestroy() {
                job.cancel()
            }
        })
    }

    return object : CoroutineScopeOwner {
        /**
         * The scope is built after the job's fate is set, so on a destroyed lifecycle it starts
         * out cancelled and anything launched in it is cancelled at once. With the default
         * SupervisorJob, one failing child does not cancel its siblings.
         */
        override val coroutineScope: CoroutineScope = CoroutineScope(dispatcher + job)
    }
}
