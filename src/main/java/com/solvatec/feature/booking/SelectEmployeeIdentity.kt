/*
 * Hands back the object it is called with, unmodified, as an (Any) -> Any.
 */
package com.solvatec.feature.booking

object SelectEmployeeIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
