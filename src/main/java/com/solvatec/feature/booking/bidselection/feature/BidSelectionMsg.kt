/*
 * Shared sealed supertype, so external and internal messages go through one handler.
 */
package com.solvatec.feature.booking.bidselection.feature

sealed interface BidSelectionMsg
