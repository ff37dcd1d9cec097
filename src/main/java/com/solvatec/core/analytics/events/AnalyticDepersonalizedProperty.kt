/*
 * Turns account and company identifiers into analytics properties, each mapping to one keyed
 * property input.
 */
package com.solvatec.core.analytics.events

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.internal.PropertyInput
import com.solvatec.core.analytics.internal.property

/** Depersonalized data */
sealed class AnalyticDepersonalizedProperty : AnalyticsService.Property {

    data class AccountId(val value: Long) : AnalyticDepersonalizedProperty()

    data class CompanyId(val value: Long) : AnalyticDepersonalizedProperty()

    /**
     * The when is exhaustive over the sealed subtypes, so a new subtype needs a key here. For
     * example, CompanyId(42) gives a one-element list holding "company_id" with 42.
     */
    internal val input: List<PropertyInput> get() = when (this) {
        is AccountId -> listOf(property("account_id", value))
        is CompanyId -> listOf(property("company_id", value))
    }
}
