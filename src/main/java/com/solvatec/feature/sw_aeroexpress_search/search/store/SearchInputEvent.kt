/*
 * One-variant sealed event that carries a cart body; it is not a SearchMsg.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody

sealed interface SearchInputEvent {
    data class InputToCart(val body: AeroexpressToCartBody) : SearchInputEvent
}
