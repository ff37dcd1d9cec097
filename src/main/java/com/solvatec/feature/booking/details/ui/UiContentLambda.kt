/*
 * Wraps a stored call to uiContent as a Function2 taking a Composer and an Int. The constructor
 * captures the view state, seventeen callbacks and two changed values. Each invoke forwards them,
 * followed by the composer and Int it receives.
 */
package com.solvatec.feature.booking.details.ui

import androidx.compose.runtime.Composer
import com.solvatec.feature.booking.details.feature.BookingDetailsViewState

class UiContentLambda(
    private val state: BookingDetailsViewState,
    private val callback1: () -> Unit,
    private val callback2: () -> Unit,
    private val callback3: () -> Unit,
    private val callback4: () -> Unit,
    private val callback5: () -> Unit,
    private val callback6: () -> Unit,
    private val callback7: () -> Unit,
    private val callback8: () -> Unit,
    private val callback9: () -> Unit,
    private val callback10: () -> Unit,
    private val callback11: () -> Unit,
    private val callback12: (String) -> Unit,
    private val callback13: () -> Unit,
    private val callback14: () -> Unit,
    private val callback15: () -> Unit,
    private val callback16: () -> Unit,
    private val callback17: () -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Arguments are forwarded by position, so callback1 through callback17 must stay in
     * uiContent's parameter order. callback12 is the only one that takes a String. changed and
     * changed1 are the values fixed at construction, while p1 and p2 come from each call.
     */
    override fun invoke(
        p1: Composer,
        p2: Int
    ) = uiContent(
        state,
        callback1,
        callback2,
        callback3,
        callback4,
        callback5,
        callback6,
        callback7,
        callback8,
        callback9,
        callback10,
        callback11,
        callback12,
        callback13,
        callback14,
        callback15,
        callback16,
        callback17,
        changed,
        changed1,
        p1,
        p2
    )
}
