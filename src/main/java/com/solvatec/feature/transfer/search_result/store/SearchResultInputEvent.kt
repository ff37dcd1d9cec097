/*
 * A sealed event type outside SearchResultMsg; its single case carries an applied TransferFilter.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.feature.transfer.common.TransferFilter

sealed class SearchResultInputEvent {

    data class OnFilterApply(val filter: TransferFilter) : SearchResultInputEvent()
}
