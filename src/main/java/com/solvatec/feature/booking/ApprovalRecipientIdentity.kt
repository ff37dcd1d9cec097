/*
 * Returns the given value as is, as an (Any) -> Any singleton.
 */
package com.solvatec.feature.booking

object ApprovalRecipientIdentity : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
