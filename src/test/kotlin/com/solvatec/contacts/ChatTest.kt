package com.solvatec.contacts

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import com.solvatec.smartchat.SmartchatRootActivity
import io.intercom.android.sdk.Intercom
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.obj

/**
 * The chat button on Home shows how many support conversations have unread replies, and
 * tapping it opens the chat; with the smarchat toggle on, that is the Smartchat web widget.
 */
class ChatTest : StartedApp() {
    @Test
    fun `the chat button shows the unread count and opens the chat`() {
        // The flag is patched before sign-in, so the app has it when Home loads.
        backend.store.patchFeaturesConfig(obj("featureFlags" to obj("smartChatUser" to true)))

        app.signIn()
        app.waitFor("Start a search")
        // A support reply arrives for two conversations.
        Intercom.client().unreadConversationCount = 2
        // The badge text is the unread count set just above.
        app.waitFor("2")
        // The chat icon stands just before its badge.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("2"))).onLast().performClick()
        app.waitFor("Start a search")

        // nextStartedActivity takes the earliest started intent not yet read.
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SmartchatRootActivity::class.java.name, chat.component?.className)
    }
}
