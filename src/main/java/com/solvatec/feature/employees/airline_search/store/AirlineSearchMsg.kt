/*
 * Common parent of the external and internal airline search messages, so both can be handled as
 * one message type.
 */
package com.solvatec.feature.employees.airline_search.store

sealed interface AirlineSearchMsg
