/*
 * Sealed marker interface; any implementations must share this module and package.
 */
package com.solvatec.feature.booking.orderstatuses.feature

sealed interface OrderStatusesMsg
