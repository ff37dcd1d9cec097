/*
 * Holds the latest deep link in a replaying shared flow and opens external links through system
 * intents. sendInternalLink keeps only recognized internal links, while tryEmit accepts any link.
 * observeExternalLinks collects for as long as its coroutine lives and ignores internal links and
 * null. It passes each external link to sendLink, which starts an activity and logs privacy policy
 * openings. Because the last value is replayed, clear() keeps a new collector from reopening a
 * link that was already handled.
 */
package com.solvatec.core.deep_link_store

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.deep_link_store.DeepLink.ExternalLink.PrivacyPolicy.PrivacyPolicySource.AUTH
import com.solvatec.core.deep_link_store.DeepLink.ExternalLink.PrivacyPolicy.PrivacyPolicySource.PROFILE
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class DeepLinkStore {
    /**
     * A replay of 1 hands the latest link to collectors that subscribe later. DROP_OLDEST means
     * tryEmit never fails, and a newer link can replace one that a slow collector has not taken
     * yet.
     */
    private val _deepLinkTokenFlow = MutableSharedFlow<DeepLink?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val deepLinkTokenFlow = _deepLinkTokenFlow.asSharedFlow()

    fun tryEmit(link: DeepLink) {
        _deepLinkTokenFlow.tryEmit(link)
    }

    fun clear() {
        // Null overwrites the replayed link, and observeExternalLinks skips null, so nothing is
        // reopened.
        _deepLinkTokenFlow.tryEmit(null)
    }

    fun sendInternalLink(uri: Uri) {
        // Unrecognized URIs yield null and are dropped, so they do not clear the current link.
        val internalLink = uri.toInternalLink()

        if (internalLink != null) {
            tryEmit(internalLink)
        }
    }

    suspend fun observeExternalLinks(applicationContext: Context, analyticsService: AnalyticsService) {
        // Collecting a SharedFlow never completes, so this call suspends until its coroutine is
        // cancelled.
        deepLinkTokenFlow.collect { deepLink ->
            if (deepLink is DeepLink.ExternalLink) {
                sendLink(deepLink, applicationContext, analyticsService)
            }
        }
    }

    private suspend fun sendLink(link: DeepLink.ExternalLink, applicationContext: Context, analyticsService: AnalyticsService) {
        when (link) {
            is DeepLink.ExternalLink.Geo,
            is DeepLink.ExternalLink.Default,
            is DeepLink.ExternalLink.TaxiInfo -> runDeepLink(link, applicationContext)
            is DeepLink.ExternalLink.PrivacyPolicy -> {
                // The intent is started before the event is logged, so if startActivity throws, no
                // event is logged.
                runDeepLink(link, applicationContext)
                when (link.source) {
                    PROFILE -> analyticsService.log(AnalyticEvent.PrivacyPolicy.OpenedFromProfile)
                    AUTH -> analyticsService.log(AnalyticEvent.PrivacyPolicy.OpenedFromAuth)
                }
            }
            // Prefer the native app, otherwise fall back to any handler of the link
            DeepLink.ExternalLink.Telegram -> {
                val telegramIntent = Intent(Intent.ACTION_VIEW, link.toUri()).setPackage("org.telegram.messenger")
                // A package-restricted intent matches only that app, so an empty result means the
                // app is absent or cannot open the link.
                val appInstalled = applicationContext.packageManager.queryIntentActivities(telegramIntent, 0)

                val webIntent = Intent(Intent.ACTION_VIEW, link.toUri())
                val webInstalled = applicationContext.packageManager.queryIntentActivities(webIntent, 0)

                // If neither intent has a handler, nothing is started and the link is silently
                // dropped.
                when {
                    appInstalled.isNotEmpty() -> {
                        applicationContext.startActivity(telegramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    webInstalled.isNotEmpty() -> {
                        applicationContext.startActivity(webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
            }
            DeepLink.ExternalLink.VKontakte -> {
                val telegramIntent = Intent(Intent.ACTION_VIEW, link.toUri()).setPackage("com.vkontakte.android")
                val appInstalled = applicationContext.packageManager.queryIntentActivities(telegramIntent, 0)

                val webIntent = Intent(Intent.ACTION_VIEW, link.toUri())
                val webInstalled = applicationContext.packageManager.queryIntentActivities(webIntent, 0)

                when {
                    appInstalled.isNotEmpty() -> {
                        applicationContext.startActivity(telegramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    webInstalled.isNotEmpty() -> {
                        applicationContext.startActivity(webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
            }
        }
    }

    private fun runDeepLink(link: DeepLink.ExternalLink, applicationContext: Context) {
        // NEW_TASK is required because the activity is started from a non-activity context. The
        // context is passed to toUri so that resource-based links resolve.
        val intent = Intent(
            Intent.ACTION_VIEW,
            link.toUri(applicationContext)
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        applicationContext.startActivity(intent)
    }
}
