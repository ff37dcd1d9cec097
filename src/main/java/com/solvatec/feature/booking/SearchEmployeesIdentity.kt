/*
 * Stateless (Any) -> Any singleton that gives back exactly its input.
 */
package com.solvatec.feature.booking

object SearchEmployeesIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
