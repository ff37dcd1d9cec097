/*
 * Identity message mapping that returns each incoming message unaltered.
 */
package com.solvatec.feature.transfer

public object SearchResultMessageTransform : (Any) -> Any {
    override fun invoke(msg: Any): Any {
        return msg
    }
}
