/*
 * Returns its argument unchanged; one shared instance serves all callers.
 */
package com.solvatec.feature.booking

object SchemeApproveIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
