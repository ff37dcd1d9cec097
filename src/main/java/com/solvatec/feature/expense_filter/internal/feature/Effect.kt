/*
 * Side effects the filter store can request, each carrying an output event.
 */
package com.solvatec.feature.expense_filter.internal.feature

internal sealed class Effect {
  data class SendOutputEvent(val value: OutputEvent) : Effect()
}
