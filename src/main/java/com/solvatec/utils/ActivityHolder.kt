/*
 * Tracks the current activity: a holder keeps it behind a weak reference, and a lifecycle hook on
 * the application writes into it. The hook must be registered before the activities it should see
 * are created.
 */
package com.solvatec.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Holds the activity that is shown now, for services that need one: resources in its
 * configuration, the in-app review. The reference is weak, so a destroyed activity is not kept.
 */
class ActivityHolder {
    private var activityReference = WeakReference<Activity>(null)

    var activity: Activity?
        get() = activityReference.get()
        set(value) {
            // Every set, null included, swaps in a new WeakReference.
            activityReference = WeakReference(value)
        }
}

/**
 * Keeps the holder on the latest created or resumed activity, and empties it when that activity
 * is destroyed.
 */
fun ActivityHolder.observeActivityLifecycle(application: Application) {
    val holder = this
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        // Set on creation as well, so the holder has the activity before it resumes.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            holder.activity = activity
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            holder.activity = activity
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // == on activities compares identity; if B was created over A and A is then destroyed,
            // the holder keeps B.
            if (holder.activity == activity) holder.activity = null
        }
    })
}
