/*
 * Checks how links become app destinations. A reset-password web link becomes the change-password
 * screen with its code. Links missing the expected path part or the code become null. The
 * privacy-policy link resolves from resources to an https address.
 */
package com.solvatec.core.deep_link_store

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The plain Application keeps the app's own application class from starting, since these calls
 * need only a context.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeepLinkStoreKtTest {
    @Test
    fun `the e-mail link of a password reset opens the change-password screen with its first code`() {
        // The link carries two code parameters, and only the first, "abc", is used.
        val link = Uri.parse("https://app.example/solvatec/reset-password?code=abc&code=def").toInternalLink()
        assertEquals(DeepLink.InternalLink.ChangePassword("abc"), link)
    }

    @Test
    fun `a link without both path parts or without a code is no internal link`() {
        assertNull(Uri.parse("https://app.example/reset-password?code=abc").toInternalLink())
        assertNull(Uri.parse("https://app.example/solvatec/reset-password").toInternalLink())
    }

    @Test
    fun `the privacy policy link is read from the app's resources`() {
        val uri = DeepLink.ExternalLink.PrivacyPolicy(DeepLink.ExternalLink.PrivacyPolicy.PrivacyPolicySource.AUTH)
            .toUri(RuntimeEnvironment.getApplication())
        // Only the scheme is checked, so any https address in the resources passes.
        assertEquals("https", uri.scheme)
    }
}
