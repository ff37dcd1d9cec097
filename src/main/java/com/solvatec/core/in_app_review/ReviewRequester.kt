/*
 * Common contract for asking a store to show its review prompt over an activity.
 */
package com.solvatec.core.in_app_review

import android.app.Activity

interface ReviewRequester {

    fun requestReview(activity: Activity)
}
