/*
 * Two-value enum, FREE or FEE, for refund kinds in the filter feature.
 */
package com.solvatec.feature.air_search.internal.filter.feature

enum class RefundStatus {
    FREE, FEE
}
