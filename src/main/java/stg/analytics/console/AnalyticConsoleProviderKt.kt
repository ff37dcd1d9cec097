/*
 * Maps each value variant to a fixed label that the console provider prints beside parameter and
 * property values.
 */
@file:JvmName("AnalyticConsoleProviderKt")

package stg.analytics.console

import stg.analytics.AnalyticsValueType

internal fun AnalyticsValueType.typeName(): String =
    when (this) {
        is AnalyticsValueType.Bool -> "Bool"
        is AnalyticsValueType.Number -> "Number"
        is AnalyticsValueType.String -> "String"
    }
