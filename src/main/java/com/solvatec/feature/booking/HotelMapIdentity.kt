/*
 * Stateless object whose invoke gives back exactly the value it receives.
 */
package com.solvatec.feature.booking

object HotelMapIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
