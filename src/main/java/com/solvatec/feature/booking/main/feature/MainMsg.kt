/*
 * Sealed root that both message classes extend, so a when over MainMsg can cover every variant
 * exhaustively.
 */
package com.solvatec.feature.booking.main.feature

sealed interface MainMsg
