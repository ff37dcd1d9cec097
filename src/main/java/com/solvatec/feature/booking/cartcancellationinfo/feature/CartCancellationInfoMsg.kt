/*
 * Root message type accepted by the store's update; externalUpdater handles its external subtype.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

sealed interface CartCancellationInfoMsg
