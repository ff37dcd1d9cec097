/*
 * Runs the Play in-app review flow, fetching review info first and launching the flow only if that
 * fetch succeeds; a failed fetch does nothing.
 */
package com.solvatec.core.in_app_review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

internal class GooglePlayReviewRequester : ReviewRequester {

    override fun requestReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnSuccessListener { reviewInfo ->
            manager.launchReviewFlow(activity, reviewInfo)
        }
    }
}
