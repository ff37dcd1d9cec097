/*
 * Names the effects the train list store can request. trainListEffectHandler maps each one to a
 * service call, output callback, analytics log or input collection.
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.train.bodyes.TrainSearchBody

internal sealed class ListEffect {
    data class SearchTickets(val body: TrainSearchBody) : ListEffect()
    data class Stations(val query: String) : ListEffect()
    data class SendOutputEvent(val event: OutputEvent) : ListEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : ListEffect()
    object ObserveInputEvent : ListEffect()
}
