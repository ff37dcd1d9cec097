/*
 * Sealed marker interface with no members, whose implementers must live in this module and
 * package.
 */
package com.solvatec.feature.air_search.internal.result.feature

sealed interface ResultMsg
