/*
 * Root message type of the order feature, which OrderInternalMsg implements.
 */
package com.solvatec.feature.booking.order.feature

sealed interface OrderMsg
