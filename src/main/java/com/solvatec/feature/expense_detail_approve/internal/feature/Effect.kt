/*
 * Side effects of this feature; its single case forwards an output event.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

internal sealed class Effect {
    data class SendOutputEvent(val value: OutputEvent) : Effect()
}
