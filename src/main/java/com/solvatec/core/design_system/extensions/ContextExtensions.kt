/*
 * Helpers for permission screens: find the hosting activity, then ask it whether a rationale
 * applies to a set of permissions.
 */
package com.solvatec.core.design_system.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.core.app.ActivityCompat

/**
 * The activity a composable's context belongs to, found through its context wrappers.
 */
fun Context.findActivity(): Activity {
    var context = this
    // Walks the baseContext links outward. If the chain ends at a context that is neither an
    // Activity nor a wrapper, error throws IllegalStateException.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    error("No activity for the context $this")
}

/**
 * True when the system would show a rationale for at least one of the permissions.
 */
fun Activity.shouldShowRationale(permissions: List<String>): Boolean =
    permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
