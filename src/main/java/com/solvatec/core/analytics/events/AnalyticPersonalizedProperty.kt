/*
 * Wraps personal user data, an email address, as an analytics property separate from the
 * depersonalized ones.
 */
package com.solvatec.core.analytics.events

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.internal.PropertyInput
import com.solvatec.core.analytics.internal.property

sealed class AnalyticPersonalizedProperty : AnalyticsService.Property {

    data class Email(val value: String) : AnalyticPersonalizedProperty()

    /**
     * Email(value) maps to a single property keyed email that holds the string, and new subtypes
     * must add a branch here.
     */
    internal val input: List<PropertyInput> get() = when (this) {
        is Email -> listOf(property("email", value))
    }
}
