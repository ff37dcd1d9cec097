/*
 * Public sealed events sent out of the auth feature, with OpenRememberPassword as the only case.
 */
package com.solvatec.feature.auth.main.internal.feature

sealed class AuthOutputEvent {
    object OpenRememberPassword : AuthOutputEvent()
}
