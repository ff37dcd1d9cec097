/*
 * Returns its argument unchanged; a singleton usable as any (Any) -> Any function.
 */
package com.solvatec.feature.booking

object ApprovalApproveIdentity : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
