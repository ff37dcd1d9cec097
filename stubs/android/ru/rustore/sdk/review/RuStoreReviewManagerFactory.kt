// Stand-in for RuStore's review SDK (ru.rustore.sdk:review), which no registry serves, with only
// the members that com.solvatec.core.in_app_review.RuStoreReviewRequester calls. RuStore itself is
// not on this device, so it answers that no review can be asked: every review flow request fails.
package ru.rustore.sdk.review

import android.content.Context

/**
 * Returns a new review manager and never uses the given context.
 */
object RuStoreReviewManagerFactory {
    fun create(context: Context): RuStoreReviewManager = RuStoreReviewManager()
}
