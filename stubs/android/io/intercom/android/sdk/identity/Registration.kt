// Stand-in for the Intercom Android SDK's user registration (io.intercom.android:intercom-sdk),
// with only the members that com.solvatec.core.chat.impl.IntercomChatService calls.
package io.intercom.android.sdk.identity

class Registration private constructor() {
    var email: String? = null
        private set

    fun withEmail(email: String): Registration = apply { this.email = email }

    companion object {
        @JvmStatic
        fun create(): Registration = Registration()
    }
}
