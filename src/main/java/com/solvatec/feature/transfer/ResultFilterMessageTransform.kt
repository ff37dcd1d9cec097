/*
 * Identity message mapping that returns its input message without change.
 */
package com.solvatec.feature.transfer

public object ResultFilterMessageTransform : (Any) -> Any {
    override fun invoke(msg: Any): Any {
        return msg
    }
}
