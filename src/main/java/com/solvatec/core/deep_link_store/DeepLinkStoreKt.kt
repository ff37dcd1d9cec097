/*
 * Converts links to and from URIs. External links become the URIs that DeepLinkStore opens, and
 * incoming URIs are matched against a password reset pattern to build an internal link.
 */
@file:JvmName("DeepLinkStoreKt")

package com.solvatec.core.deep_link_store

import android.content.Context
import android.net.Uri
import java.util.Locale

fun DeepLink.ExternalLink.toUri(context: Context? = null): Uri {
    return when(this) {
        is DeepLink.ExternalLink.Geo -> {
            // Locale.ENGLISH keeps a dot as the decimal separator, so 55.75 formats as 55.750000
            // rather than 55,750000.
            val strUri = String.format(
                Locale.ENGLISH,
                "geo:0,0?q=%f,%f (  )",
                latitude,
                longitude,
            )
            Uri.parse(strUri)
        }
        is DeepLink.ExternalLink.PrivacyPolicy -> {
            val strUri = context?.getString(R.string.deep_link_store_privacy_policy_link)
            Uri.parse(strUri)
        }
        is DeepLink.ExternalLink.Default -> {
            Uri.parse(link)
        }
        DeepLink.ExternalLink.Telegram -> {
            Uri.parse("https://t.me/demo_company")
        }
        DeepLink.ExternalLink.VKontakte -> {
            Uri.parse("https://vk.com/demo_company")
        }
        DeepLink.ExternalLink.TaxiInfo -> {
            Uri.parse(context?.getString(R.string.deep_link_store_deep_link_taxi))
        }
    }
}

internal fun Uri.toInternalLink(): DeepLink.InternalLink? {
    // Both substrings must appear in the path. Only the first code value is kept, so
    // ?code=a&code=b yields ChangePassword("a"), and a URI with no code yields null.
    return if (path?.contains("reset-password") == true && path?.contains("solvatec") == true) {
        val code = this.getQueryParameters("code").takeIf { it.isNotEmpty() }
        code?.let { DeepLink.InternalLink.ChangePassword(code.first()) }
    } else null
}
