/*
 * Memberless sealed marker: implementers must share this module and package, so a when over
 * ListMsg can be exhaustive.
 */
package com.solvatec.feature.booking.list.feature

sealed interface ListMsg
