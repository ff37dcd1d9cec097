// Stand-in for the Intercom Android SDK's push client (io.intercom.android:intercom-sdk), with only
// the members that com.solvatec.core.chat.impl.IntercomChatService calls. No push is ever sent to
// Intercom's servers here; a push is Intercom's when its data names the Intercom SDK as receiver.
package io.intercom.android.sdk.push

import android.app.Application

class IntercomPushClient {
    fun sendTokenToIntercom(application: Application, token: String) = Unit

    fun isIntercomPush(message: Map<String, String>): Boolean = message["receiver"] == "intercom_sdk"

    /**
     * Shows nothing; Intercom's SDK turns the push into a notification.
     */
    fun handlePush(application: Application, message: Map<String, String>) = Unit
}
