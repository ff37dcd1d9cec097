/*
 * Identity message mapping that passes every message through untouched.
 */
package com.solvatec.feature.transfer

public object MainMessageTransform : (Any) -> Any {
    override fun invoke(msg: Any): Any {
        return msg
    }
}
