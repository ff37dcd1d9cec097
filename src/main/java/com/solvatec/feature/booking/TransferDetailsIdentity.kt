/*
 * Returns the value it receives as its result, typed as a function from Any to Any.
 */
package com.solvatec.feature.booking

object TransferDetailsIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
