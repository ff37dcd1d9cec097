/*
 * Identity message mapping that returns each message it receives unchanged.
 */
package com.solvatec.feature.transfer

public object AddressSearchMessageTransform : (Any) -> Any {
    override fun invoke(msg: Any): Any {
        return msg
    }
}
