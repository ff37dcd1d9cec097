/*
 * Side effects run by filterEffectHandler: passing an output event to the caller, or logging an
 * analytic event.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class FilterEffect {

    data class SendOutputEvent(val event: FilterOutputEvent) : FilterEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : FilterEffect()
}
