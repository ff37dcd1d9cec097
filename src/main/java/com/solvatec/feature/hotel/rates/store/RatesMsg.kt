/*
 * Root type of every rates store message; sealed, so implementers stay in this package.
 */
package com.solvatec.feature.hotel.rates.store

sealed interface RatesMsg
