/*
 * Checks the three ways "Contact us" hands the user to other apps: a browser for the Telegram
 * channel, a phone call and a mail. Robolectric resolves no intents by default, so the test first
 * registers a browser and a mail app and grants the call permission. Each tap then leaves an
 * intent, which nextStartedActivity reads back and compares with what the screen shows.
 */
package com.solvatec.contacts

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.solvatec.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From "Contact us" on Home the user reaches support outside the app: the company's
 * Telegram channel opens in a browser, "Call" dials the support number and the mail row mails
 * support, each to what the screen shows.
 * (A phone-sized screen: on Robolectric's default 320x470 the menu under "Information" lies
 * below the visible part of the sheet.)
 */
@Config(qualifiers = "w411dp-h891dp")
class ContactsTest : StartedApp() {
    @Test
    fun `contact us opens Telegram and calls support`() {
        val application = RuntimeEnvironment.getApplication()
        // The device has a browser and allows calls.
        shadowOf(application.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/demo_company")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" } },
        )
        // The call intent checked below uses ACTION_CALL, which needs this permission.
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE)
        shadowOf(application.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Mail" } },
        )

        app.signIn()
        app.tap("Contact us")
        // waitFor returns the screen's texts, and the tap takes the full text of the row that
        // contains the channel handle.
        app.tap(app.waitFor("@demo_company").first { it.contains("@demo_company") })
        app.waitFor("Ways to reach us")
        val telegram = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://t.me/demo_company", telegram.action to telegram.dataString)

        app.tap("Call")
        // These are the texts of the contacts screen, read once the app is back on it after the
        // call.
        val contacts = app.waitFor("Ways to reach us")
        val call = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel", call.data?.scheme)
        // The number and the address shown are the ones dialled and mailed.
        assertEquals(call.data?.schemeSpecificPart, contacts[contacts.indexOf("Call") - 1].filter(Char::isDigit))
        app.tap("Send a message")
        val mail = shadowOf(application).nextStartedActivity
        // The address is the text just before "Send a message", and the mail intent must carry it
        // as its only recipient; single() fails on none or several.
        assertEquals(contacts[contacts.indexOf("Send a message") - 1], mail.getStringArrayExtra(Intent.EXTRA_EMAIL)?.single())
    }
}
