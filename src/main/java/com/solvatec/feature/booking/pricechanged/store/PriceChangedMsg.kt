/*
 * Common supertype that lets external and internal messages share one handler.
 */
package com.solvatec.feature.booking.pricechanged.store

sealed interface PriceChangedMsg
