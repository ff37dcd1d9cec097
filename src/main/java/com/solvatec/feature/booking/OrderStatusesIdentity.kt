/*
 * Singleton (Any) -> Any that returns its argument as the result, untouched.
 */
package com.solvatec.feature.booking

object OrderStatusesIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
