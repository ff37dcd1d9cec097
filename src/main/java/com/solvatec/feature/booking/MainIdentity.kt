/*
 * Gives back its single Any argument unchanged, with no state kept between calls.
 */
package com.solvatec.feature.booking

object MainIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
