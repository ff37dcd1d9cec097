/*
 * Property reference that works as a function mapping a ticket to its id, for example as a list
 * key selector.
 */
package com.solvatec.feature.air_search.internal.result

import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

private val ticketIdProperty = ResultViewState.Ticket::id
