/*
 * Returns whatever it is called with, unchanged, typed as (Any) -> Any.
 */
package com.solvatec.feature.booking

object ListEmployeesIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
