/*
 * Returns the object it is handed, unchanged, as a shared (Any) -> Any instance.
 */
package com.solvatec.feature.booking

object OrderIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
