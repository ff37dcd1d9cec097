/*
 * Events the filter screen reports to its caller: leaving, or applying the chosen filter.
 */
package com.solvatec.feature.transfer.result_filter.store

import com.solvatec.feature.transfer.common.TransferFilter

sealed class ResultFilterOutputEvent {
    data object OnBack : ResultFilterOutputEvent()
    data class OnApply(val filter: TransferFilter) : ResultFilterOutputEvent()
}
