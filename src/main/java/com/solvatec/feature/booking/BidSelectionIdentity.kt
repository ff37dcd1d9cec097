/*
 * Returns its argument unchanged, as a singleton function from Any to Any.
 */
package com.solvatec.feature.booking

object BidSelectionIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
