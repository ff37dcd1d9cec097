/*
 * Side effects the store asks the handler to run: output, fetch, refresh, or input observation.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

internal sealed class Effect {
    data class SendOutputEvent(val value: OutputEvent) : Effect()

    object FetchReports : Effect()

    object RefreshReports : Effect()

    object ObserveInputEvents : Effect()

}
