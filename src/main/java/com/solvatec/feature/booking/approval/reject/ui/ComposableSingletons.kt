/*
 * Keeps fixed composable lambdas for the reject UI: a full-size Loading view run inside an
 * animated-visibility scope, and argument-free renderings of Main, Loading and Loaded fed with
 * empty comments and no-op callbacks.
 */
package com.solvatec.feature.booking.approval.reject.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectViewState

object ComposableSingletons {
    // Shared composable lambdas used by the approval reject screen and its previews.
    @Suppress("ObjectPropertyName")
    object ApprovalRejectUiKt {
        internal val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
            Loading(Modifier.fillMaxSize())
        }

        /**
         * The view state is built positionally: demo mode false, loading false, comment empty.
         */
        internal val `lambda-2`: @Composable () -> Unit = {
            Main(ApprovalRejectViewState(false, false, ""), {}, {}, {})
        }

        internal val `lambda-3`: @Composable () -> Unit = {
            Loading()
        }

        internal val `lambda-4`: @Composable () -> Unit = {
            Loaded("", true, false, {}, {}, {})
        }
    }
}
