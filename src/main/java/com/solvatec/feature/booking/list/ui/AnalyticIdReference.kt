/*
 * Exposes the id property of an analytic as a one-argument property reference whose get casts its
 * receiver to Loaded.Analytic and returns the id.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState.Loaded

import kotlin.jvm.internal.PropertyReference1Impl

internal object AnalyticIdReference : PropertyReference1Impl(Loaded.Analytic::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any = (receiver as Loaded.Analytic).id
}
