/*
 * Asks a store app for its review screen by starting an explicit intent aimed at that app's
 * package, for a result.
 */
package com.solvatec.core.in_app_review

import android.app.Activity
import android.content.Intent

internal class AppGalleryReviewRequester : ReviewRequester {

    override fun requestReview(activity: Activity) {
        // Any throw, such as no matching activity, is swallowed.
        runCatching {
            val intent = Intent("com.huawei.appmarket.intent.action.guidecomment")
                .setPackage("com.huawei.appmarket")
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private companion object {
        const val REQUEST_CODE = 1001
    }
}
