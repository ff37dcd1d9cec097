/*
 * Common type shared by every trips list message, including ListInternalMsg.
 */
package com.solvatec.feature.trips.list.store

sealed interface ListMsg
