// Stand-in for RuStore's review SDK (ru.rustore.sdk:review): the review manager that
// com.solvatec.core.in_app_review.RuStoreReviewRequester uses. Without RuStore on the device no
// review flow can be obtained, so requestReviewFlow always fails and nothing is ever launched.
package ru.rustore.sdk.review

import ru.rustore.sdk.core.tasks.Task

class RuStoreReviewManager internal constructor() {

    fun requestReviewFlow(): Task<ReviewInfo> =
        Task.failure(IllegalStateException("RuStore is not installed, no review can be requested"))

    fun launchReviewFlow(reviewInfo: ReviewInfo): Task<Unit> =
        Task.failure(IllegalStateException("RuStore is not installed, no review can be launched"))
}

/**
 * What a successful review flow request would hand to launchReviewFlow; never produced here.
 */
class ReviewInfo internal constructor()
