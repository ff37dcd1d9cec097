/*
 * Declares the sealed root type shared by result-feature messages, such as ResultInternalMsg.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

sealed interface ResultMsg
