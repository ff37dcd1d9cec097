/*
 * Pass-through function object: invoke returns the same value it received.
 */
package com.solvatec.feature.booking

object PriceChangedIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
