/*
 * Describes what the list screen renders: a loading indicator, a refresh indicator and report
 * cards, each paired with a Long report id.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

import stg.presentation.business.DisplayElement

data class ViewState(val isLoadingVisible: Boolean,
                     val isRefreshingVisible: Boolean,
                     val content: List<DisplayElement<Card, Long>>,) {
    data class Card(val title: String, val descriptor: String, val dateOfCreate: String)
}
