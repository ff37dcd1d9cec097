/*
 * Sealed marker for search messages; implementers must share this package and module.
 */
package com.solvatec.feature.hotel.search.feature

sealed interface SearchMsg
