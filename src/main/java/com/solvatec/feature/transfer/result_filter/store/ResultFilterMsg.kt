/*
 * Common type for external and internal store messages, sealed for exhaustive matching.
 */
package com.solvatec.feature.transfer.result_filter.store

sealed interface ResultFilterMsg {
}
