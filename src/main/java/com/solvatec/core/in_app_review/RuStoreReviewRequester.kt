/*
 * Runs the RuStore review flow, fetching review info first and launching the flow once that fetch
 * succeeds; a failure does nothing.
 */
package com.solvatec.core.in_app_review

import android.app.Activity
import ru.rustore.sdk.review.RuStoreReviewManagerFactory

internal class RuStoreReviewRequester : ReviewRequester {
    override fun requestReview(activity: Activity) {
        val reviewManager = RuStoreReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()
        request.addOnSuccessListener { reviewInfo ->
            reviewManager.launchReviewFlow(reviewInfo)
        }
    }
}
